/*
 * Part of the stub server that stands in for the campus social app's back-end (see StubServer):
 * the service's data, held in memory from seed.json on, and what each endpoint does with it.
 * Field names of the replies are those of the app's bean classes.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class StubData {

    /**
     * A refused request, answered with this code and message.
     */
    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class User {
        String userId, nickName, gender, birthday, province, city, schoolName, entranceYear, education;
        String yunSmaImageUrl, yunDefImageUrl, yunMidImageUrl, yunBigImageUrl, joinDate;
        Integer provinceId, cityId;
        boolean studentAuthPass, interestTestDone;
        int experience;
        List<String> tagIds;
        Map<String, Integer> push;
    }

    /**
     * A moment (momentId set) or an activity (activityId set; joined = users who signed up).
     */
    static class Post {
        String momentId, activityId, userId, content, title, location, address, coordinate;
        String beginDate, endDate, createdTime;
        List<String> images;
        int commentCount;
        List<String> joined;

        String id() {
            return momentId != null ? momentId : activityId;
        }

        String type() {
            return momentId != null ? "moment" : "activity";
        }
    }

    static class Like {
        String userId, resourceType, resourceId;
    }

    /**
     * fromId follows (or has blacklisted) toId.
     */
    static class Relation {
        String fromId, toId;

        Relation(String fromId, String toId) {
            this.fromId = fromId;
            this.toId = toId;
        }
    }

    static class Label {
        String tagId, tagName, tagType, tagCategory;
    }

    static class Category {
        String categoryName;
        List<Label> tags;
    }

    static class PointRecord {
        String userId, desc, dateTime;
        int point;
    }

    static class Grade {
        int type, smallValue;
        String desc, lightenImageUrl, unLightenImageUrl;
    }

    static class ExperienceRule {
        int id, experience, dayLimit;
        String desc;
    }

    static class PointsTasks {
        int signPoint, completeInfoPoint, studentAuthPoint, interestTestPoint;
    }

    private static final String SIGN_IN = "每日登录签到";
    private static final String COMPLETE_INFO = "完善资料";
    private static final String[] PUSH_TYPES = {"activity", "interact_comment", "interact_interest", "interact_praise"};
    private static final String[] STAR_SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    // the day of each month on which the next star sign starts
    private static final int[] STAR_SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // seed.json
    private List<User> users;
    private List<Relation> follows;
    private List<Post> moments;
    private List<Post> activities;
    private List<Like> likes;
    private List<Category> labelCategories;
    private List<Relation> blacklist;
    private PointsTasks pointsTasks;
    private List<PointRecord> pointRecords;
    private List<Grade> grades;
    private List<ExperienceRule> experienceRules;

    // kept from requests
    private transient List<JsonObject> feedbacks = new ArrayList<>();
    private transient Map<String, byte[]> images = new HashMap<>();
    // "userId|ruleId|date" of every experience granted
    private transient List<String> experienceLog = new ArrayList<>();
    private transient String imageHost = "";

    static StubData load() {
        try (Reader reader = new InputStreamReader(StubData.class.getResourceAsStream("/stubserver/seed.json"),
                StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, StubData.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Answers one request of the signed-in user {@code pin}; null when no endpoint has this path.
     */
    synchronized Object call(String path, String pin, JsonObject body, String imageHost) {
        this.imageHost = imageHost;
        User me = caller(pin);
        switch (path) {
            case "user/showUserDetail":
                return profile(me);
            case "user/labelList":
                return map("categoryTagList", labelCategories);
            case "user/userPostsList":
                return userPosts(me, body);
            case "user/showOtherUserDetail": {
                List<Object> profiles = new ArrayList<>();
                JsonElement ids = body.get("userIdBulkList");
                if (ids == null || !ids.isJsonArray()) {
                    throw new Refusal("1001", "请求参数错误");
                }
                for (JsonElement id : ids.getAsJsonArray()) {
                    profiles.add(profile(user(id.getAsString())));
                }
                return map("userBulkList", profiles);
            }
            case "user/focusedFriendStatus": {
                User other = user(str(body, "focusedUserId"));
                return map("focusedUserId", other.userId, "isFocusedFriend", follows(me, other));
            }
            case "user/focusedFriend":
            case "follow/followUser":
                follow(me, user(str(body, "focusedUserId")));
                return ok();
            case "user/deleteFriend":
            case "follow/unFollowUser":
                unfollow(me, user(str(body, "focusedUserId")));
                return ok();
            case "user/loadPointInfo":
                return map("point", points(me));
            case "user/loadExperienceInfo": {
                Grade grade = grade(me);
                return map("gradeType", grade.type, "gradeName", grade.desc);
            }
            case "user/postsCount":
                return map("totalCount", recordCount(userOrMe(me, body)));
            case "user/updateUserInfo":
                updateProfile(me, body.has("user") && body.get("user").isJsonObject() ? body.getAsJsonObject("user") : body);
                return ok();
            case "user/matchingIndex":
                return map("matchIndexVal", matchIndex(me, user(str(body, "relateUserId"))));
            case "user/rank":
                return rank(me);
            case "like/create":
                like(me, body, true);
                return ok();
            case "like/delete":
                like(me, body, false);
                return ok();
            case "like/likePostsList":
                return likedPosts(me, userOrMe(me, body), str(body, "resourceType"), body);
            case "relation/checkInBlackList":
                return map("forwardVerify", blocked(me, user(str(body, "targetResourceId"))));
            case "relation/applyBlacklist":
                applyBlacklist(me, user(str(body, "targetResourceId")), "invoke".equals(str(body, "relationValue")));
                return ok();
            case "relation/blackList": {
                List<Object> rows = new ArrayList<>();
                for (Relation relation : blacklist) {
                    if (relation.fromId.equals(me.userId)) {
                        User target = user(relation.toId);
                        rows.add(map("resourceId", me.userId, "targetResourceId", target.userId,
                                "nickName", target.nickName, "yunSmaImageUrl", url(target.yunSmaImageUrl)));
                    }
                }
                return page(rows, body);
            }
            case "follow/mineFollowList":
            case "follow/followMeList": {
                boolean mine = path.equals("follow/mineFollowList");
                List<Object> rows = new ArrayList<>();
                for (int i = follows.size() - 1; i >= 0; i--) {
                    Relation relation = follows.get(i);
                    if ((mine ? relation.fromId : relation.toId).equals(me.userId)) {
                        User other = user(mine ? relation.toId : relation.fromId);
                        boolean iFollow = follows(me, other);
                        rows.add(map("userId", other.userId, "nickName", other.nickName, "schoolName", other.schoolName,
                                "yunSmaImageUrl", url(other.yunSmaImageUrl), "meFocused", iFollow, "focused", iFollow));
                    }
                }
                return page(rows, body);
            }
            case "activity/joinEventsList":
            case "activity/postEventsList": {
                User user = userOrMe(me, body);
                boolean joined = path.equals("activity/joinEventsList");
                List<Post> found = new ArrayList<>();
                for (Post activity : activities) {
                    if (joined ? activity.joined.contains(user.userId) : activity.userId.equals(user.userId)) {
                        found.add(activity);
                    }
                }
                found.sort(Comparator.comparing((Post p) -> joined ? p.beginDate : p.createdTime).reversed());
                return page(postItems(me, found), body);
            }
            case "feedback/submit":
                if (str(body, "content").trim().isEmpty()) {
                    throw new Refusal("1001", "反馈内容不能为空");
                }
                body.addProperty("userId", me.userId);
                body.addProperty("createdTime", now());
                feedbacks.add(body);
                return ok();
            case "push/userPush":
                return new LinkedHashMap<>(me.push);
            case "push/updateUserPush": {
                String type = str(body, "messagePushType");
                if (!java.util.Arrays.asList(PUSH_TYPES).contains(type)) {
                    throw new Refusal("1001", "未知的推送类型");
                }
                me.push.put(type, num(body, "status", 0) == 0 ? 0 : 1);
                return ok();
            }
            case "points/homeItemStatus":
                return map("point", points(me),
                        "signPoint", pointsTasks.signPoint, "signStatus", signedInToday(me),
                        "completeInfoPoint", pointsTasks.completeInfoPoint, "completeInfoStatus", profileComplete(me),
                        "studentAuthPoint", pointsTasks.studentAuthPoint, "studentAuthStatus", me.studentAuthPass,
                        "interestTestPoint", pointsTasks.interestTestPoint, "interestTestStatus", me.interestTestDone);
            case "points/consumptionRecords": {
                List<PointRecord> mine = new ArrayList<>();
                for (PointRecord record : pointRecords) {
                    if (record.userId.equals(me.userId)) {
                        mine.add(record);
                    }
                }
                mine.sort(Comparator.comparing((PointRecord r) -> r.dateTime).reversed());
                List<Object> rows = new ArrayList<>();
                for (PointRecord record : mine) {
                    rows.add(map("desc", record.desc, "point", record.point, "dateTime", record.dateTime));
                }
                return page(rows, body);
            }
            case "points/completeTask":
                completeTask(me, num(body, "pointType", 0), num(body, "experienceType", 0));
                return ok();
            default:
                return null;
        }
    }

    synchronized Object storeImage(String pin, byte[] bytes, String fileName) {
        User me = caller(pin);
        int dot = fileName.lastIndexOf('.');
        String path = "upload/" + me.userId + "_" + (images.size() + 1) + (dot < 0 ? ".jpg" : fileName.substring(dot));
        images.put(path, bytes);
        return map("path", path);
    }

    /**
     * A stored image; its sized names ("s50x50_" and the path) serve it too.
     */
    synchronized byte[] image(String path) {
        return images.containsKey(path) ? images.get(path) : images.get(path.replaceFirst("^s\\d+x\\d+_", ""));
    }

    // ---- users and relations

    private User caller(String pin) {
        if (pin.isEmpty()) {
            throw new Refusal("1000", "请先登录");
        }
        return user(pin);
    }

    private User user(String userId) {
        for (User user : users) {
            if (user.userId.equals(userId)) {
                return user;
            }
        }
        throw new Refusal("1002", "用户不存在");
    }

    private User userOrMe(User me, JsonObject body) {
        String userId = str(body, "userId");
        return userId.isEmpty() ? me : user(userId);
    }

    private Map<String, Object> profile(User user) {
        List<Label> tags = new ArrayList<>();
        for (Category category : labelCategories) {
            for (Label label : category.tags) {
                if (user.tagIds.contains(label.tagId)) {
                    tags.add(label);
                }
            }
        }
        LocalDate birthday = date(user.birthday);
        return map("userId", user.userId, "jdPin", user.userId, "nickName", user.nickName, "gender", user.gender,
                "birthday", birthday == null ? user.birthday : birthday + " 00:00:00",
                "age", birthday == null ? 0 : Period.between(birthday, LocalDate.now()).getYears(),
                "starSign", birthday == null ? "" : starSign(birthday),
                "province", user.province, "city", user.city, "joiningDay", joinDays(user),
                "schoolName", user.schoolName, "entranceYear", user.entranceYear, "education", user.education,
                "studentAuthPass", user.studentAuthPass,
                "yunSmaImageUrl", url(user.yunSmaImageUrl), "yunDefImageUrl", url(user.yunDefImageUrl),
                "tags", tags);
    }

    private void updateProfile(User me, JsonObject changes) {
        boolean completeBefore = profileComplete(me);
        if (changes.has("nickName")) {
            String nickName = str(changes, "nickName").trim();
            if (nickName.isEmpty() || nickName.length() > 20) {
                throw new Refusal("1001", "昵称须为1到20个字");
            }
            me.nickName = nickName;
        }
        if (changes.has("birthday") && !str(changes, "birthday").isEmpty()) {
            if (date(str(changes, "birthday")) == null) {
                throw new Refusal("1001", "生日格式错误");
            }
            me.birthday = str(changes, "birthday");
        }
        if (changes.has("tagIds") && changes.get("tagIds").isJsonArray()) {
            List<String> tagIds = new ArrayList<>();
            for (JsonElement id : changes.getAsJsonArray("tagIds")) {
                tagIds.add(id.getAsString());
            }
            me.tagIds = tagIds;
        }
        me.gender = changes.has("gender") ? str(changes, "gender") : me.gender;
        me.province = changes.has("province") ? str(changes, "province") : me.province;
        me.city = changes.has("city") ? str(changes, "city") : me.city;
        me.provinceId = changes.has("provinceId") ? Integer.valueOf(num(changes, "provinceId", 0)) : me.provinceId;
        me.cityId = changes.has("cityId") ? Integer.valueOf(num(changes, "cityId", 0)) : me.cityId;
        me.yunSmaImageUrl = changes.has("yunSmaImageUrl") ? str(changes, "yunSmaImageUrl") : me.yunSmaImageUrl;
        me.yunDefImageUrl = changes.has("yunDefImageUrl") ? str(changes, "yunDefImageUrl") : me.yunDefImageUrl;
        me.yunMidImageUrl = changes.has("yunMidImageUrl") ? str(changes, "yunMidImageUrl") : me.yunMidImageUrl;
        me.yunBigImageUrl = changes.has("yunBigImageUrl") ? str(changes, "yunBigImageUrl") : me.yunBigImageUrl;
        if (!completeBefore && profileComplete(me) && !hasRecord(me, COMPLETE_INFO, "")) {
            addPoints(me, COMPLETE_INFO, pointsTasks.completeInfoPoint);
        }
    }

    private boolean profileComplete(User user) {
        return !isEmpty(user.nickName) && !isEmpty(user.gender) && !isEmpty(user.birthday) && !isEmpty(user.city)
                && !isEmpty(user.yunDefImageUrl) && !user.tagIds.isEmpty();
    }

    private boolean follows(User from, User to) {
        return indexOf(follows, from, to) >= 0;
    }

    private void follow(User me, User other) {
        if (me == other) {
            throw new Refusal("1006", "不能关注自己");
        }
        if (blocked(me, other) || blocked(other, me)) {
            throw new Refusal("1007", "你们之间存在拉黑关系");
        }
        if (follows(me, other)) {
            throw new Refusal("1004", "已经关注过了");
        }
        follows.add(new Relation(me.userId, other.userId));
    }

    private void unfollow(User me, User other) {
        int index = indexOf(follows, me, other);
        if (index < 0) {
            throw new Refusal("1005", "还没有关注");
        }
        follows.remove(index);
    }

    private boolean blocked(User from, User to) {
        return indexOf(blacklist, from, to) >= 0;
    }

    /**
     * Blacklisting someone also ends the follows between the two.
     */
    private void applyBlacklist(User me, User other, boolean add) {
        if (me == other) {
            throw new Refusal("1006", "不能拉黑自己");
        }
        int index = indexOf(blacklist, me, other);
        if (add) {
            if (index >= 0) {
                throw new Refusal("1004", "已经在黑名单中");
            }
            blacklist.add(new Relation(me.userId, other.userId));
            follows.removeIf(r -> r.fromId.equals(me.userId) && r.toId.equals(other.userId)
                    || r.fromId.equals(other.userId) && r.toId.equals(me.userId));
        } else {
            if (index < 0) {
                throw new Refusal("1005", "不在黑名单中");
            }
            blacklist.remove(index);
        }
    }

    private static int indexOf(List<Relation> relations, User from, User to) {
        for (int i = 0; i < relations.size(); i++) {
            if (relations.get(i).fromId.equals(from.userId) && relations.get(i).toId.equals(to.userId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Share of the two users' interest labels in common, in percent.
     */
    private static int matchIndex(User a, User b) {
        Set<String> all = new HashSet<>(a.tagIds);
        all.addAll(b.tagIds);
        Set<String> common = new HashSet<>(a.tagIds);
        common.retainAll(b.tagIds);
        return all.isEmpty() ? 0 : Math.round(100f * common.size() / all.size());
    }

    // ---- posts and likes

    /**
     * The user's moments and activities, newest first: the items older than lastDate when it is
     * given, else page currentPage. A user without any posts is answered with code 18000.
     */
    private Map<String, Object> userPosts(User me, JsonObject body) {
        User user = userOrMe(me, body);
        List<Post> posts = new ArrayList<>();
        for (Post post : allPosts()) {
            if (post.userId.equals(user.userId)) {
                posts.add(post);
            }
        }
        if (posts.isEmpty()) {
            throw new Refusal("18000", "还没有发布过动态");
        }
        posts.sort(Comparator.comparing((Post p) -> p.createdTime).reversed());
        int size = Math.max(1, num(body, "size", 10));
        String lastDate = str(body, "lastDate");
        List<Post> rest = new ArrayList<>();
        if (lastDate.isEmpty()) {
            int from = (Math.max(1, num(body, "currentPage", 1)) - 1) * size;
            rest.addAll(posts.subList(Math.min(from, posts.size()), posts.size()));
        } else {
            for (Post post : posts) {
                if (post.createdTime.compareTo(lastDate) < 0) {
                    rest.add(post);
                }
            }
        }
        List<Post> pagePosts = rest.subList(0, Math.min(size, rest.size()));
        return map("total", posts.size(),
                "lastDate", pagePosts.isEmpty() ? lastDate : pagePosts.get(pagePosts.size() - 1).createdTime,
                "list", postItems(me, pagePosts));
    }

    private Map<String, Object> likedPosts(User me, User user, String resourceType, JsonObject body) {
        List<Post> liked = new ArrayList<>();
        for (int i = likes.size() - 1; i >= 0; i--) {
            Like like = likes.get(i);
            if (like.userId.equals(user.userId) && (resourceType.isEmpty() || resourceType.equals(like.resourceType))) {
                liked.add(post(like.resourceType, like.resourceId));
            }
        }
        return page(postItems(me, liked), body);
    }

    private void like(User me, JsonObject body, boolean add) {
        Post post = post(str(body, "resourceType"), str(body, "resourceId"));
        Like existing = null;
        for (Like like : likes) {
            if (like.userId.equals(me.userId) && like.resourceType.equals(post.type()) && like.resourceId.equals(post.id())) {
                existing = like;
            }
        }
        if (add) {
            if (existing != null) {
                throw new Refusal("1004", "已经点过赞了");
            }
            Like like = new Like();
            like.userId = me.userId;
            like.resourceType = post.type();
            like.resourceId = post.id();
            likes.add(like);
        } else {
            if (existing == null) {
                throw new Refusal("1005", "还没有点赞");
            }
            likes.remove(existing);
        }
    }

    private Post post(String type, String id) {
        for (Post post : allPosts()) {
            if (post.type().equals(type) && post.id().equals(id)) {
                return post;
            }
        }
        throw new Refusal("1003", "内容不存在");
    }

    private List<Post> allPosts() {
        List<Post> all = new ArrayList<>(moments);
        all.addAll(activities);
        return all;
    }

    /**
     * Posts as the lists show them, with like count, whether {@code me} liked them and the poster.
     */
    private List<Object> postItems(User me, List<Post> posts) {
        List<Object> items = new ArrayList<>();
        for (Post post : posts) {
            int likeCount = 0;
            boolean selfLiked = false;
            for (Like like : likes) {
                if (like.resourceType.equals(post.type()) && like.resourceId.equals(post.id())) {
                    likeCount++;
                    selfLiked |= like.userId.equals(me.userId);
                }
            }
            User poster = user(post.userId);
            items.add(map("type", post.type(), "momentId", post.momentId, "activityId", post.activityId,
                    "userId", post.userId, "content", post.content, "title", post.title, "location", post.location,
                    "address", post.address, "coordinate", post.coordinate, "beginDate", post.beginDate,
                    "endDate", post.endDate, "createdTime", post.createdTime, "images", post.images,
                    "likeCount", likeCount, "commentCount", post.commentCount, "selfLiked", selfLiked,
                    "poster", map("userId", poster.userId, "nickName", poster.nickName,
                            "schoolName", poster.schoolName, "yunSmaImageUrl", url(poster.yunSmaImageUrl))));
        }
        return items;
    }

    /**
     * What the user has left on the service: posts, joined activities and likes.
     */
    private int recordCount(User user) {
        int count = 0;
        for (Post post : allPosts()) {
            count += post.userId.equals(user.userId) ? 1 : 0;
            count += post.joined != null && post.joined.contains(user.userId) ? 1 : 0;
        }
        for (Like like : likes) {
            count += like.userId.equals(user.userId) ? 1 : 0;
        }
        return count;
    }

    // ---- points and experience

    private int points(User user) {
        int sum = 0;
        for (PointRecord record : pointRecords) {
            sum += record.userId.equals(user.userId) ? record.point : 0;
        }
        return sum;
    }

    private boolean signedInToday(User user) {
        return hasRecord(user, SIGN_IN, LocalDate.now().toString());
    }

    private boolean hasRecord(User user, String desc, String datePrefix) {
        for (PointRecord record : pointRecords) {
            if (record.userId.equals(user.userId) && record.desc.equals(desc) && record.dateTime.startsWith(datePrefix)) {
                return true;
            }
        }
        return false;
    }

    private void addPoints(User user, String desc, int point) {
        PointRecord record = new PointRecord();
        record.userId = user.userId;
        record.desc = desc;
        record.point = point;
        record.dateTime = now();
        pointRecords.add(record);
    }

    /**
     * Points task 1 is the daily sign-in (once a day). The experience rule's experience is granted
     * up to its day limit.
     */
    private void completeTask(User me, int pointType, int experienceType) {
        if (pointType == 1) {
            if (signedInToday(me)) {
                throw new Refusal("1004", "今天已经签到过了");
            }
            addPoints(me, SIGN_IN, pointsTasks.signPoint);
        }
        for (ExperienceRule rule : experienceRules) {
            if (rule.id == experienceType) {
                String entry = me.userId + "|" + rule.id + "|" + LocalDate.now();
                if (Collections.frequency(experienceLog, entry) < rule.dayLimit) {
                    experienceLog.add(entry);
                    me.experience += rule.experience;
                }
            }
        }
    }

    private Grade grade(User user) {
        Grade reached = grades.get(0);
        for (Grade grade : grades) {
            if (user.experience >= grade.smallValue) {
                reached = grade;
            }
        }
        return reached;
    }

    private Map<String, Object> rank(User me) {
        int below = 0;
        for (User user : users) {
            below += user.experience < me.experience ? 1 : 0;
        }
        List<Object> gradeList = new ArrayList<>();
        for (int i = 0; i < grades.size(); i++) {
            Grade grade = grades.get(i);
            int maxValue = i + 1 < grades.size() ? grades.get(i + 1).smallValue - 1 : Integer.MAX_VALUE;
            gradeList.add(map("type", grade.type, "desc", grade.desc, "smallValue", grade.smallValue,
                    "maxValue", maxValue, "lightenImageUrl", url(grade.lightenImageUrl),
                    "unLightenImageUrl", url(grade.unLightenImageUrl)));
        }
        List<Object> ruleList = new ArrayList<>();
        for (ExperienceRule rule : experienceRules) {
            ruleList.add(map("desc", rule.desc, "experience", rule.experience, "dayLimit", rule.dayLimit));
        }
        return map("nickName", me.nickName, "yunSmaImageUrl", url(me.yunSmaImageUrl), "gradeType", grade(me).type,
                "experience", me.experience, "joinDay", joinDays(me),
                "beatScale", users.size() <= 1 ? 0 : 100 * below / (users.size() - 1),
                "gradeTypeList", gradeList, "experienceTypeList", ruleList);
    }

    // ---- helpers

    private static int joinDays(User user) {
        return (int) ChronoUnit.DAYS.between(LocalDate.parse(user.joinDate), LocalDate.now()) + 1;
    }

    private static String starSign(LocalDate birthday) {
        int month = birthday.getMonthValue();
        return birthday.getDayOfMonth() < STAR_SIGN_START[month - 1] ? STAR_SIGNS[month - 1] : STAR_SIGNS[month];
    }

    private static LocalDate date(String text) {
        try {
            return isEmpty(text) ? null : LocalDate.parse(text.split(" ")[0], DateTimeFormatter.ofPattern("y-M-d"));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /**
     * Stored images are paths on this server; full URLs (e.g. an uploaded avatar's) stay as they are.
     */
    private String url(String path) {
        return isEmpty(path) || path.startsWith("http") ? path : imageHost + path;
    }

    private static Map<String, Object> page(List<Object> rows, JsonObject body) {
        int size = Math.max(1, num(body, "size", 10));
        int from = Math.min(rows.size(), (Math.max(1, num(body, "currentPage", 1)) - 1) * size);
        return map("list", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))), "total", rows.size());
    }

    private static Map<String, Object> ok() {
        return map("resultOk", true, "message", "success");
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String str(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private static int num(JsonObject body, String key, int defaultValue) {
        String value = str(body, key);
        try {
            return value.isEmpty() ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Refusal("1001", "参数" + key + "格式错误");
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
