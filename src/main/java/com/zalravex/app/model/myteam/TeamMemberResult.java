/*
 * Response wrapper whose data holds a TeamMemberData payload. Unlike the other response wrappers
 * shown, it also has a setter.
 */
package com.zalravex.app.model.myteam;

import com.zalravex.app.model.BaseResult;
import java.io.Serializable;

public class TeamMemberResult extends BaseResult implements Serializable {
    private TeamMemberData data;

    public TeamMemberData getData() {
        return data;
    }

    public void setData(TeamMemberData data) {
        this.data = data;
    }
}
