package com.jd.yocial.baselib.bean;

/**
 * A city picked in the city picker, with its province; ids as strings.
 */
public class UserCityBean {
    public String province;
    public String provinceId;
    public String city;
    public String cityId;
}
