/*
 * Reports that a program has expired, building the preview from programId, with the type fixed as
 * "programme_invalid".
 */
package com.brivario.taopingmaster.bean.message.receive;

/**
 * 节目无效
 */
public class MsgProgramInvalid extends HMessageType {

    private Long programId;

    public Long getProgramId() {
        return programId;
    }

    public void setProgramId(Long programId) {
        this.programId = programId;
    }

    public MsgProgramInvalid() {
    }

    @Override
    public String getMessagePreview() {
        // String concatenation renders a null id as the text null; an id of 42 puts 42 inside the
        // brackets.
        return "节目ID[" + programId + "]已过期";
    }

    @Override
    public String getMessageType() {
        return "programme_invalid";
    }
}
