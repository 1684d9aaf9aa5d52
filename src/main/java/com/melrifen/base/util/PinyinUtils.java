package com.melrifen.base.util;

public class PinyinUtils {

    /**
     * 转换字符串拼音简写
     *
     * @param inputString 待转换的字符串
     * @return 字符串的拼音简写
     */
    public static String toPinyinAbbr(String inputString) {
        StringBuilder stringBuilder = new StringBuilder();
        String[] pingyinArray;
        for (char item : inputString.toCharArray()) {
            // A non-null result appends the first character of its first entry. Otherwise the
            // character itself is kept.
            pingyinArray = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(item);
            if (pingyinArray != null) {
                stringBuilder.append(pingyinArray[0].charAt(0));
            } else {
                stringBuilder.append(item);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 获得首字母
     *
     * @param inputString 要转换的字符
     * @return 置顶字符的首字母
     */
    public static String getFirstLetter(String inputString) {
        // Empty input throws StringIndexOutOfBoundsException from substring(0, 1).
        return toPinyinAbbr(inputString).substring(0, 1);
    }

    /**
     * Whether c is an ASCII letter.
     */
    public static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /**
     * The pinyin readings of a Chinese character, or null.
     */
    public static String[] toPinyin(char c) {
        return net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
    }
}
