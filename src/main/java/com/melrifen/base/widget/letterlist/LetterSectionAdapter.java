/*
 * Turns a flat item list into a sectioned list. Before each run of items that share a first
 * letter, it inserts a title row from getLetterItem and records in letterPositions where the run
 * starts, which getPositionForLetter reports to LetterListView. An item's letter is the first
 * character of getSortKey: pinyin is used for other characters, and lowercase is raised to
 * uppercase. Subclasses supply both kinds of row and tell them apart with isNormalItem, which
 * selects one of the two view types. Input is expected to be already sorted by that letter.
 */
package com.melrifen.base.widget.letterlist;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import com.melrifen.base.util.PinyinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class LetterSectionAdapter<T> extends LetterIndexAdapter {
    protected List<T> items = new ArrayList();

    /**
     * Keys are one-character strings; values are indexes into items, counting title rows.
     */
    private final HashMap<String, Integer> letterPositions = new HashMap();

    public LetterSectionAdapter() {
    }

    public LetterSectionAdapter(List<T> items) {
        this();
        if (items != null && items.size() >= 1) {
            this.setItems(items);
        }
    }

    /**
     * An empty sort key or an unresolved character gives ' ', which means the item gets no
     * section.
     */
    private char getLetterOf(T item) {
        String key = this.getSortKey(item);
        if (TextUtils.isEmpty(key)) {
            return ' ';
        } else {
            char c = key.charAt(0);
            // '#', '+' and letters skip the pinyin lookup. Other characters become the first
            // character of their first pinyin reading, or stay as they are when isLetterValid
            // accepts them.
            if (c != '#' && c != '+' && !PinyinUtils.isLetter(c)) {
                String[] letters = PinyinUtils.toPinyin(c);
                if (letters != null && letters.length > 0) {
                    c = letters[0].charAt(0);
                } else if (this.isLetterValid(String.valueOf(c))) {
                    return c;
                } else {
                    return ' ';
                }
            }

            // Subtracting 32 maps 'a'..'z' to 'A'..'Z', so 'b' (98) becomes 'B' (66).
            if (c >= 'a') {
                c = (char) (c - 32);
            }

            return c;
        }
    }

    public abstract boolean isLetterValid(String letter);

    public abstract String getSortKey(T item);

    public final int getPositionForLetter(char letter) {
        Integer position = this.letterPositions.get(String.valueOf(letter));
        return position == null ? -1 : position;
    }

    protected final void setItems(List<T> items) {
        // Null or empty input leaves the current items and positions as they are.
        if (items != null && items.size() >= 1) {
            if (!this.items.isEmpty()) {
                this.items.clear();
            }

            if (!this.letterPositions.isEmpty()) {
                this.letterPositions.clear();
            }

            int position = 0;
            char preLetter = 32;

            for (int i = 0; i < items.size(); ++i) {
                T item = items.get(i);
                char letter = this.getLetterOf(item);
                // Sort keys "apple", "avocado" and "banana" with non-null titles give [A title,
                // apple, avocado, B title, banana] with A at 0 and B at 3. With null titles
                // nothing is inserted and B maps to 2. If a letter comes back after another
                // letter, it gets a new title and the map points to the later run.
                if (preLetter != letter && letter != ' ') {
                    T letterItem = this.getLetterItem(letter);
                    if (letterItem != null) {
                        this.items.add(letterItem);
                    }

                    this.letterPositions.put(String.valueOf(letter), position);
                    preLetter = letter;
                    // Position grows only for a row actually added, so a mapped position points at
                    // the title when one exists and at the first item otherwise.
                    if (letterItem != null) {
                        ++position;
                    }
                }

                this.items.add(item);
                ++position;
            }

        }
    }

    @Override
    public boolean hasSections() {
        // Because this returns false, LetterListAdapter shows its whole alphabet rather than only
        // letters found in letterPositions.
        return false;
    }

    public abstract T getLetterItem(char letter);

    protected final void setItemsAndNotify(List<T> items) {
        if (items != null && items.size() >= 1) {
            if (!this.items.isEmpty()) {
                this.items.clear();
            }

            if (!this.letterPositions.isEmpty()) {
                this.letterPositions.clear();
            }

            int position = 0;
            char preLetter = 32;

            for (int i = 0; i < items.size(); ++i) {
                T item = items.get(i);
                char letter = this.getLetterOf(item);
                if (preLetter != letter && letter != ' ') {
                    T letterItem = this.getLetterItem(letter);
                    if (letterItem != null) {
                        this.items.add(letterItem);
                    }

                    this.letterPositions.put(String.valueOf(letter), position);
                    if (letterItem != null) {
                        ++position;
                    }
                    preLetter = letter;
                }

                this.items.add(item);
                ++position;
            }

            // Uses the same grouping pass as setItems, then tells the attached list to redraw.
            super.notifyDataSetChanged();
        }
    }

    public abstract boolean isNormalItem(T item);

    public final int getCount() {
        return this.items.size();
    }

    /**
     * 0 marks a normal item and 1 a title; getView picks the subclass method by this value, and
     * getViewTypeCount matches the two values.
     */
    public final int getItemViewType(int position) {
        return this.isNormalItem(this.items.get(position)) ? 0 : 1;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        return this.getItemViewType(position) == 0 ? this.getItemView(position, convertView, parent) : this.getTitleView(position, convertView, parent);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    public abstract View getTitleView(int position, View convertView, ViewGroup parent);

    public final int getViewTypeCount() {
        return 2;
    }

    /**
     * A plain refresh rebuilds items and letterPositions with the same grouping pass before the
     * list is redrawn.
     */
    public void notifyDataSetChanged() {
        List<T> realItems = new ArrayList();
        if (!this.items.isEmpty()) {
            for (T item : items) {
                if (item != null && !isNormalItem(item)) {
                    realItems.add(item);
                }
            }
            items.clear();
        }

        if (!this.letterPositions.isEmpty()) {
            this.letterPositions.clear();
        }

        int position = 0;
        char preLetter = 32;

        for (int i = 0; i < realItems.size(); ++i) {
            T item = realItems.get(i);
            char letter = this.getLetterOf(item);
            if (preLetter != letter && letter != ' ') {
                T letterItem = this.getLetterItem(letter);
                if (letterItem != null) {
                    this.items.add(letterItem);
                }

                this.letterPositions.put(String.valueOf(letter), position);
                if (letterItem != null) {
                    ++position;
                }
                preLetter = letter;
            }

            this.items.add(item);
            ++position;
        }
        super.notifyDataSetChanged();

    }
}
