/*
 * Describes a program update sent to devices, under message type update_paper. It holds an
 * operation type, the program ids to update and the full program data. addProgram fills the id
 * list, which getMessagePreview uses for its count.
 */
package com.brivario.taopingmaster.bean.message.cmd;

import com.brivario.taopingmaster.bean.message.receive.HMessageType;
import com.brivario.taopingmaster.bean.program.ProgramData;

import java.util.ArrayList;
import java.util.List;

/**
 * 终端更新节目
 */

public class CmdUpdatePaper extends HMessageType{

    private String type;//节目更新类型[add][modify][delete]
    private List<Integer> updateList;//待更新节目id列表
    private List<ProgramData> programmeList;//更新节目的具体信息列表


    public CmdUpdatePaper() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Integer> getUpdateList() {
        return updateList;
    }

    public void setUpdateList(List<Integer> updateList) {
        this.updateList = updateList;
    }

    public List<ProgramData> getProgrammeList() {
        return programmeList;
    }

    public void setProgrammeList(List<ProgramData> programmeList) {
        this.programmeList = programmeList;
    }

    public void addProgram(Integer programId){

        // The list is created on first use, so ids can be added without calling setUpdateList
        // first; duplicate ids are kept.
        if(updateList == null){
            updateList = new ArrayList<>();
        }

        updateList.add(programId);
    }

    @Override
    public String getMessageType() {
        return "update_paper";
    }

    @Override
    public String getMessagePreview() {

        // A viewData set on the base type replaces the generated text.
        if(viewData != null)
            return viewData;

        String typeStr = "更新";
        StringBuilder msgBuilder = new StringBuilder();

        // A null or unrecognised type keeps the default 更新, and type matching is case-sensitive.
        if(type == null){
            typeStr = "更新";
        }else if(type.equals("add")){
            typeStr = "发布";
        }else if(type.equals("modify")){
            typeStr = "修改";
        }else if(type.equals("delete")){
            typeStr = "移除";
        }

        msgBuilder.append(typeStr);

        // The count appears only for a non-empty list. Type add with three ids gives 发布3个节目, and
        // with no ids it gives 发布节目.
        if(updateList != null && updateList.size() > 0)
            msgBuilder.append(updateList.size()+"个");

        msgBuilder.append("节目");

        return msgBuilder.toString();
    }
}
