/*
 * Stores and reads contact friend rows through an ORMLite DAO. Each row is keyed both by the
 * friend's user id and by the signed-in user's id taken from UserSession. Single-row insert,
 * update, save and delete return affected-row counts, with 0 for a skipped or failed call.
 * applyInTransaction hands a list to BatchApplyTask, whose call runs applyBatch inside one
 * transaction and dispatches each item by type. Database errors are logged and turned into
 * defaults (0, false, null or an empty string), and each method also returns its default when the
 * DAO could not be obtained.
 */
package com.zalravex.app.business.contact.api;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.db.Society78DBHelper;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.contact.ContactFriendItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactFriendManager {

    /**
     * Stays null when the constructor's getDao call throws; each method checks it first and
     * returns its default.
     */
    private Dao<ContactFriendItem, Long> contactDao;
    private Context context;


    public ContactFriendManager(Context context) {
        this.context = context;
        try {
            this.contactDao = Society78DBHelper.getInstance(context).getDao(ContactFriendItem.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 只返回结果是否都操作成功。
     */
    final boolean applyBatch(List<ContactFriendItem> list, int type) {
        // Sums the affected-row counts of each item's operation and reports success only when the
        // sum equals the list size. For example, three inserts returning 1, 1 and 0 (blank mobile)
        // give 2, so the result is false. An unknown type adds nothing and also yields false.
        boolean result = false;
        if (contactDao == null || list == null || list.size() < 1) {
            return result;
        }
        int total = 0;
        try {
            for (ContactFriendItem item : list) {
                switch (type) {
                    case 1:
                        total += insert(item);
                        break;

                    case 3:
                        total += save(item);
                        break;

                    case 2:
                        total += delete(item);
                        break;

                    default:
                        LogUtils.logError("", "no this type.");
                        break;
                }
            }
        } catch (Exception e) {
            // An exception stops the loop at the failing item, so total falls short of the list
            // size and the result is false.
            LogUtils.logError("", e.getLocalizedMessage());
        }

        if (total == list.size()) {
            result = true;
        }
        return result;
    }

    public int insert(ContactFriendItem item) {
        int result = 0;
        // Rows without a mobile number are never created, and 0 is returned.
        if (contactDao == null || item == null || TextUtils.isEmpty(item.getMobile())) {
            return result;
        }
        try {
            // Derives the index letter from the user name and stamps the owner id and creation
            // time before the row is written.
            item.setLetter(String.valueOf(TextFormatter.getSectionLetter(item.getUserName())));
            item.setCurrentUserId(UserSession.getInstance().getUserId());
            item.setTime(System.currentTimeMillis());
            result = contactDao.create(item);
        } catch (SQLException e) {
            LogUtils.logError("", e.getLocalizedMessage());
        }
        return result;
    }

    public boolean deleteAllForUser(String currentUserId) {
        boolean result = false;
        if (contactDao == null) {
            return result;
        }
        try {
            // The owner's rows are deleted with type 2 in one transaction. If the owner has no
            // rows the list is empty and false is returned. Any row with a blank mobile makes
            // delete return 0, so the result is false as well.
            List<ContactFriendItem> list = contactDao.queryForEq("current_user_id", currentUserId);
            result = applyInTransaction(list, 2);
        } catch (SQLException e) {
            LogUtils.logError("", e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * 事务操作入口
     *
     * @param list 数据源
     * @param type 操作类型：1 插入，2 删除，3 保存（已存在则更新，否则插入）
     * @return 数据库操作的结果
     */
    public boolean applyInTransaction(List<ContactFriendItem> list, int type) {
        boolean result = false;
        // Null or empty lists return false without opening a transaction; a SQLException from the
        // transaction itself is logged and leaves false.
        if (contactDao == null || list == null || list.size() < 1) {
            return result;
        }
        ConnectionSource connectionSource = contactDao.getConnectionSource();
        TransactionManager transactionManager = new TransactionManager(connectionSource);

        BatchApplyTask callable = new BatchApplyTask(this, list, type);
        try {
            // callInTransaction runs BatchApplyTask.call, which calls back into applyBatch on this
            // manager.
            result = (Boolean) transactionManager.callInTransaction(callable);
        } catch (SQLException e) {
            LogUtils.logError("", e.getLocalizedMessage());
        }
        return result;
    }

    public int update(ContactFriendItem item) {
        int result = 0;
        if (contactDao == null || item == null || TextUtils.isEmpty(item.getMobile())) {
            return result;
        }
        try {
            String currentUserId = UserSession.getInstance().getUserId();
            // Unlike insert, the owner id is overwritten only when the session has one, so an
            // empty session id keeps the id already on the item.
            if (!TextUtils.isEmpty(currentUserId)) {
                item.setCurrentUserId(currentUserId);
            }
            item.setLetter(String.valueOf(TextFormatter.getSectionLetter(item.getUserName())));
            item.setTime(System.currentTimeMillis());
            result = contactDao.update(item);
        } catch (SQLException e) {
            LogUtils.logError("", e.getLocalizedMessage());
        }
        return result;
    }

    public List<ContactFriendItem> getContactsForUser(String currentId) {
        List<ContactFriendItem> itemList = null;
        // Returns null, not an empty list, for a blank id, a missing DAO, no matching rows or a
        // query error.
        if (!TextUtils.isEmpty(currentId)) {
            if (contactDao == null) {
                return itemList;
            }
            try {

                // Rows are filtered to the owner and ordered by letter in the database. They are
                // then sorted again in memory by LetterComparator, which compares only the first
                // character.
                List<ContactFriendItem> list = contactDao.queryBuilder().orderBy("letter", true).where().eq("current_user_id", currentId)
                        .query();
                if (list != null && list.size() >= 1) {

                    itemList = new ArrayList<ContactFriendItem>();
                    itemList.addAll(list);
                    for (ContactFriendItem item : itemList) {
                        // Letters that are empty or only whitespace become '#'. The change is made
                        // on the queried objects and is not written back to the database.
                        if (item != null && (TextUtils.isEmpty(item.getLetter()) || TextUtils.isEmpty(item.getLetter().trim()))) {
                            item.setLetter(String.valueOf('#'));
                        }
                    }
                    // Collections.sort is stable, so rows sharing a first character keep the
                    // database order among themselves.
                    Collections.sort(itemList, new LetterComparator(this));
                }
            } catch (SQLException e) {
                LogUtils.logError("", e.getLocalizedMessage());
            }
        }
        return itemList;
    }

    /**
     * 在符合条件下将friend保存到数据库：如果该用户ID已存在且有手机号则更新，否则插入
     *
     * @param friend 待保存好友
     * @return 数据库操作的结果
     */
    public int save(ContactFriendItem friend) {
        int result = 0;
        if (contactDao == null) {
            return result;
        }
        if (friend == null) {
            return result;
        }
        // Without a friend user id there is nothing to look up, so 0 is returned.
        if (TextUtils.isEmpty(friend.getUserId())) {
            return result;
        }
        try {
            // The lookup is scoped to the signed-in owner, so the same friend saved under two
            // accounts ends up as two separate rows.
            ContactFriendItem item = contactDao.queryBuilder().where().eq("user_id", friend.getUserId())
                    .and().eq("current_user_id", UserSession.getInstance().getUserId()).queryForFirst();
            if (item == null) {
                result = insert(friend);
            } else {
                // An existing row with a blank mobile leads to another insert rather than an
                // update. insert still rejects a friend whose own mobile is blank and returns 0.
                if (TextUtils.isEmpty(item.getMobile())) {
                    result = insert(friend);
                } else {
                    result = update(friend);
                }
            }
        } catch (SQLException e) {
            LogUtils.logError("", e.getLocalizedMessage());
        }
        return result;
    }


    public ContactFriendItem findByUserId(String userId) {
        ContactFriendItem friendItem = null;
        if (contactDao != null) {
            try {
                // Unlike save, this lookup ignores current_user_id and returns the first row for
                // that friend under any owner.
                List<ContactFriendItem> itemList = contactDao.queryForEq("user_id", userId);
                if (itemList != null && itemList.size() >= 1) {
                    friendItem = itemList.get(0);
                }
            } catch (SQLException e) {
                LogUtils.logError("", e.getLocalizedMessage());
            }
        }
        return friendItem;
    }


    public int delete(ContactFriendItem item) {
        int result = 0;
        // Items with a blank mobile are not deleted and return 0, which makes applyBatch report
        // failure for the whole batch.
        if (contactDao == null || item == null || TextUtils.isEmpty(item.getMobile())) {
            return result;
        }
        try {
            result = contactDao.delete(item);
        } catch (SQLException e) {
            LogUtils.logError("", e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Returns an empty string, never null, when the DAO is missing, no row matches, the name is
     * blank or the query fails. Like findByUserId, it does not filter by owner.
     */
    public String getUserNameByUserId(String userId) {
        if (contactDao == null) {
            return "";
        }
        try {
            List<ContactFriendItem> list = contactDao.queryForEq("user_id", userId);
            if (list != null && list.size() > 0) {
                ContactFriendItem item = list.get(0);
                if (item != null) {
                    return TextUtils.isEmpty(item.getUserName()) ? "" : item.getUserName();
                }
            }
        } catch (SQLException e) {
            LogUtils.logError("", e.getLocalizedMessage());
        }
        return "";
    }

}
