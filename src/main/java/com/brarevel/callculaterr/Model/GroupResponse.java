package com.brarevel.callculaterr.Model;

import java.util.List;

public class GroupResponse {

    private String flag;
    private String message;
    private List<ArrayGroup> getGroupList;

    public String getFlag() {
        return flag;
    }

    public List<ArrayGroup> getGetGroupList() {
        return getGroupList;
    }
}
