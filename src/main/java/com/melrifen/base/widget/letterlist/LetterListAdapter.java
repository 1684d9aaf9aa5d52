/*
 * Supplies the letters of the side index column and maps touch heights and letters back for
 * LetterListView. The constructor builds the letter array once, from an optional JSON text. Its
 * "letter_str" value sets the alphabet, and its other keys give popup text for single letters.
 * When the owner's index adapter reports sections, only the letters that adapter can locate are
 * kept. getView tags each row's TextView with its position and sends clicks to the owner, which
 * then calls getItem and getLetterText.
 */
package com.melrifen.base.widget.letterlist;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.melrifen.base.LayoutResources;
import com.melrifen.base.ResourceIds;

class LetterListAdapter extends BaseAdapter {
    /* 包含特殊字符的字母表 */
    private String letterStr = "+ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    /**
     * Null when no JSON text was given or it failed to parse; getLetterText then returns letters
     * unchanged.
     */
    private JSONObject letterJson;

    private char[] letters;

    /* 字母条目高度 */
    private int letterHeight;

    final LetterListView owner;

    public LetterListAdapter(LetterListView owner, int viewHeight, String letterJsonText) {
        this.owner = owner;
        initLetters(viewHeight, letterJsonText);
    }

    private void initLetters(int viewHeight, String letterJsonText) {
        if (!TextUtils.isEmpty(letterJsonText)) {
            try {
                letterJson = new JSONObject(letterJsonText);
                letterStr = letterJson.optString("letter_str");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // optString returns an empty string when "letter_str" is absent, so JSON without that key
        // falls back to the default alphabet here.
        if (TextUtils.isEmpty(letterStr)) {
            letterStr = "+ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
        }
        // The owner's index adapter is read only at construction time, so an index adapter set
        // later counts only once initLetterAdapter builds a new instance.
        if (owner.letterIndexAdapter != null && owner.letterIndexAdapter.hasSections()) {
            List<Character> letterList = new ArrayList<>();
            char[] tempLetters = letterStr.toCharArray();
            for (int i = 0; i < tempLetters.length; i++) {
                char letter = tempLetters[i];
                // A letter stays only if the index adapter knows a position for it; for example,
                // with positions only for 'A' and 'C', "+ABC#" becomes "AC".
                if (owner.letterIndexAdapter.getPositionForLetter(letter) >= 0) {
                    letterList.add(letter);
                }
            }

            letters = new char[letterList.size()];
            for (int i = 0; i < letterList.size(); i++) {
                letters[i] = letterList.get(i);
            }
            letterList.clear();
        } else {
            letters = letterStr.toCharArray();
        }
        // Guards the division when filtering left no letters, so letterHeight stays 0 and
        // getPositionByHeight returns -1. For example, 560 px over 28 letters gives 20 px.
        if (letters.length != 0) {
            letterHeight = viewHeight / letters.length;
        }
    }

    /**
     * 根据在字母列表中的高度获取是第几个字母
     * @param height 相对字母列表顶部的高度
     * @return 字母的位置, 无效时返回-1
     */
    public int getPositionByHeight(int height) {
        if (letterHeight != 0) {
            View childView = owner.letterListView.getChildAt(0);
            int position = -1;
            if (childView != null) {
                // The row height comes from the first visible child, so a touch 65 px down with 20
                // px rows gives 3; results outside the letter range fall through to -1.
                position = height / childView.getHeight();
            }

            if (position >= 0 && position < getCount()) {
                return position;
            }
        }

        return -1;
    }

    public String getLetterText(String letter) {
        if (TextUtils.isEmpty(letterStr)) {
            return letter;
        }

        String text = letter;
        if (letterJson != null && letterJson.has(letter)) {
            String temp = letterJson.optString(letter);
            if (!TextUtils.isEmpty(temp)) {
                text = temp;
            }
        }

        return text;
    }

    @Override
    public int getCount() {
        return letters != null ? letters.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return letters[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LetterViewHolder holder ;
        if (convertView == null) {
            holder = new LetterViewHolder(this);
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.letter_list_letter_item, parent, false);
            holder.textView = (TextView) convertView.findViewById(ResourceIds.tv_letter);
            holder.textView.setPadding(0, 0, 0, 0);
            holder.textView.setTextSize(owner.letterTextSize);
            holder.textView.setTextColor(Color.parseColor("#999999"));
            holder.textView.setOnClickListener(owner);
            convertView.setTag(holder);
        } else {
            holder = (LetterViewHolder) convertView.getTag();
        }
        // LetterListView.onClick reads this position tag to select the tapped letter.
        holder.textView.setTag(position);
        holder.textView.setText(String.valueOf(letters[position]));

        return convertView;
    }
}
