/*
 * Holds the base URL prefixes that GlideUtil adds to image paths not starting with "http".
 */
package base;

public class Constants {
    public static String testImagePreUrl = "http://img.example/test/s400x400_";
    public static String testImageUrl = "http://img.example/test/";
    public static String testImageHeaderUrl = "http://img.example/test/s200x200_";
}
