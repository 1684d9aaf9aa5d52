// Stand-in for the Hyphenate EaseUI kit (not served by the registries): user letter and message digest.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;

import net.sourceforge.pinyin4j.PinyinHelper;

public class EaseCommonUtils {
    /** Sets the upper-case first letter of the nickname (of its pinyin for Chinese), "#" otherwise. */
    public static void setUserInitialLetter(EaseUser user) {
        String letter = "#";
        String name = user.getNickname();
        if (!TextUtils.isEmpty(name)) {
            char first = name.trim().isEmpty() ? '#' : name.trim().charAt(0);
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
            if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0) first = pinyin[0].charAt(0);
            if (Character.isLetter(first) && first < 128) letter = String.valueOf(Character.toUpperCase(first));
        }
        user.setInitialLetter(letter);
    }

    public static String getMessageDigest(EMMessage message, Context context) {
        if (message == null) return "";
        switch (message.getType()) {
            case TXT:
                return message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
            case CMD:
                return "";
            default:
                return "[" + message.getType().name().toLowerCase() + "]";
        }
    }
}
