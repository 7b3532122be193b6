/*
 * Holds seven yes/no room settings that XmppManager.createRoom writes into a new multi-user chat
 * room's configuration form. A fresh instance has every flag false, and createDefault returns a
 * preset.
 */
package com.gardetro.mylibrary.modules.chat;

public class RoomOptions {

    /**
     * Each flag is sent as one form field in createRoom. For example, persistentRoom goes to
     * muc#roomconfig_persistentroom and reservedNick goes to x-muc#roomconfig_reservednick.
     */
    private boolean persistentRoom;
    private boolean membersOnly;
    private boolean allowInvites;
    private boolean enableLogging;
    private boolean reservedNick;
    private boolean canChangeNick;
    private boolean registration;

    public RoomOptions() {
    }

    public boolean getPersistentRoom() {
        return persistentRoom;
    }

    public void setPersistentRoom(boolean persistentRoom) {
        this.persistentRoom = persistentRoom;
    }

    public boolean getMembersOnly() {
        return membersOnly;
    }

    public void setMembersOnly(boolean membersOnly) {
        this.membersOnly = membersOnly;
    }

    public boolean getAllowInvites() {
        return allowInvites;
    }

    public void setAllowInvites(boolean allowInvites) {
        this.allowInvites = allowInvites;
    }

    public boolean getEnableLogging() {
        return enableLogging;
    }

    public void setEnableLogging(boolean enableLogging) {
        this.enableLogging = enableLogging;
    }

    public boolean getReservedNick() {
        return reservedNick;
    }

    public void setReservedNick(boolean reservedNick) {
        this.reservedNick = reservedNick;
    }

    public boolean getCanChangeNick() {
        return canChangeNick;
    }

    public void setCanChangeNick(boolean canChangeNick) {
        this.canChangeNick = canChangeNick;
    }

    public boolean getRegistration() {
        return registration;
    }

    public void setRegistration(boolean registration) {
        this.registration = registration;
    }

    /**
     * persistentRoom, allowInvites, enableLogging and reservedNick are true, and membersOnly,
     * canChangeNick and registration are false. Each call returns a new instance, so a caller can
     * adjust one room's options without affecting others.
     */
    public static RoomOptions createDefault() {
        RoomOptions options = new RoomOptions();
        options.setPersistentRoom(true);
        options.setMembersOnly(false);
        options.setAllowInvites(true);
        options.setEnableLogging(true);
        options.setReservedNick(true);
        options.setCanChangeNick(false);
        options.setRegistration(false);
        return options;
    }

}
