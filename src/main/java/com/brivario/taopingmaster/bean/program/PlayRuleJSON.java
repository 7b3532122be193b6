/*
 * Describes one play rule: start and end times, an end time for the rule itself, a repeat
 * interval, a rule type that starts at 3, and a play type. It also turns those types into a
 * display label. Only the two-argument constructor ties the rule end time to the end time; each
 * setter changes its own field alone.
 */
package com.brivario.taopingmaster.bean.program;

public class PlayRuleJSON  {

    private String starttime;
    private String endtime;
    private String ruleendtime;

    private int repeatinterval;
    private int ruletype = 3;
    private int playtype;

    public PlayRuleJSON() {
    }


    public PlayRuleJSON(String starttime, String endtime) {
        this.starttime = starttime;
        this.endtime = endtime;
        // ruleendtime starts as a copy of endtime, and a later setEndtime does not move it.
        this.ruleendtime = endtime;
    }


    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public int getPlaytype() {
        return playtype;
    }

    public void setPlaytype(int playtype) {
        this.playtype = playtype;
    }

    public int getRepeatinterval() {
        return repeatinterval;
    }

    public void setRepeatinterval(int repeatinterval) {
        this.repeatinterval = repeatinterval;
    }

    public String getRuleendtime() {
        return ruleendtime;
    }

    public void setRuleendtime(String ruleendtime) {
        this.ruleendtime = ruleendtime;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public int getRuletype() {
        return ruletype;
    }

    public void setRuletype(int ruletype) {
        this.ruletype = ruletype;
    }


    /**
     * sendType only matters when ruletype is 1 and playtype is 0, and a null sendType is read as
     * "0". For example, ruletype 1, playtype 0 and sendType "1" give 插播. Ruletype 1 with playtype
     * 2, or any ruletype outside 0 to 3, falls through to 默认.
     */
    public String getSendTypeStr(String sendType) {
        if (ruletype ==3)
            return "默认";
        if (ruletype == 2) {
            return "替换";
        }

        if (ruletype == 0) {
            return "垫片";
        }

        if (ruletype == 1) {
           if (playtype == 1)
               return  "浮动";

            if (sendType == null)
                sendType = "0";

            if (playtype == 0 && sendType.equals("0")) {
                return "追加";
            }

            if (playtype == 0 && sendType.equals("1")) {
                return "插播";
            }


        }

        return "默认";
    }


}
