/*
 * Describes one push message as a Serializable bean. Four fields are bound through @SerializedName
 * to snake_case JSON keys (mes_type, remind_type, item_id, mes_id). Under Gson's default naming,
 * title, link and jsonStr have no annotation and map under their own field names. jsonStr is meant
 * to hold the raw message text and is filled through setJsonStr. toString prints every field,
 * jsonStr included.
 */
package com.zalravex.app.model.push;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*
* 功    能：描述推送消息的结构体
*/
public class PushMsgItem implements Serializable{

    /**
     * Both type codes are plain ints, so a message whose JSON lacks the key keeps the default
     * value 0.
     */
    @SerializedName("mes_type")
    private int mesType; // 消息大类
    @SerializedName("remind_type")
    private int remindType; // 消息的小类
    @SerializedName("item_id")
    private String itemId;
    private String title; // 推送标题
    @SerializedName("mes_id")
    private String mesId; // 推送的消息id
    private String link; // 推送的内容链接

    public String getItemId() {
        return itemId;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public String getLink() {
        return link;
    }

    public String getMesId() {
        return mesId;
    }

    public int getMesType() {
        return mesType;
    }

    public int getRemindType() {
        return remindType;
    }

    private String jsonStr; // 推送的原内容

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }


    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public void setLink(String link) {
        this.link = link;
    }



    public void setMesId(String mesId) {
        this.mesId = mesId;
    }

    public void setMesType(int mesType) {
        this.mesType = mesType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the two ints are not, so a null string
        // prints as 'null' inside quotes.
        return "PushMsgItem{" +
                "mesType=" + mesType +
                ", remindType=" + remindType +
                ", itemId='" + itemId + '\'' +
                ", title='" + title + '\'' +
                ", mesId='" + mesId + '\'' +
                ", link='" + link + '\'' +
                ", jsonStr='" + jsonStr + '\'' +
                '}';
    }

}
