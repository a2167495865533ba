/*
 * FlagResponse plus the list from the JSON field getGroupList, which is null when the field is
 * absent.
 */
package com.brarevel.callculaterr.Model;

import java.util.List;

public class GroupResponse extends FlagResponse {

    private List<ArrayGroup> getGroupList;

    public List<ArrayGroup> getGetGroupList() {
        return getGroupList;
    }
}
