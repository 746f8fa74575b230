/*
 * Regex checks on user text: whether a string holds any CJK ideograph in U+4E00–U+9FA5, and
 * whether a nickname breaks the naming rules of allowed characters and weighted length.
 */
package com.lanlera.android.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextValidator {
    /**
     * 检查是否包含中文字符
     * @param input  表情字符串
     * @return  boolean 是否有中文字符
     */
    public static boolean containsChinese(String input){
        String regStr = "[\u4e00-\u9fa5]";
        Pattern pattern = Pattern.compile(regStr);
        // input must be non-null; find() is true as soon as one ideograph appears anywhere.
        Matcher matcher = pattern.matcher(input);
        return  matcher.find();
    }

    /**
     * 检测昵称是否符合规则, true表示不符合，false表示符合
     * @param input
     * @return boolean
     */
    public static boolean isNameInvalid(String input) {
        // The whole input may contain only those ideographs, ASCII letters, digits or underscore;
        // an empty string fails because + needs at least one character.
        String regStr = "[\u4e00-\u9fa5A-Za-z0-9_]+$";

        Pattern pattern = Pattern.compile(regStr);
        Matcher matcher = pattern.matcher(input);
        if (!matcher.matches()) {
            return true;
        }

        regStr = "[\u4e00-\u9fa5]";
        pattern = Pattern.compile(regStr);
        int length = 0;
        matcher = pattern.matcher(input);
        while (matcher.find()) {
            // Each ideograph weighs 3 and each ASCII character 1; e.g. two ideographs plus "ab1"
            // score 6 + 3 = 9.
            length += matcher.group().length() * 3;
        }

        regStr = "[A-Za-z0-9_]+";
        pattern = Pattern.compile(regStr);
        matcher = pattern.matcher(input);
        while (matcher.find()) {
            length += matcher.group().length() * 1;
        }

        // Valid scores run from 4 to 21 inclusive: "abc" scores 3 and is invalid, seven ideographs
        // score 21 and pass, and eight score 24 and fail.
        if (length < 4 || 21 < length) {
            return true;
        }
        return false;
    }
}
