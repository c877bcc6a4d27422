/*
 * Holds one role snapshot for FusionCommonSdk.FusionSubmitData, which passes it whole to the
 * adapter's submitData. Every field is plain and mutable. Nothing is validated or defaulted, so
 * unset strings stay null and unset numbers stay 0. Callers fill it with setters and then hand it
 * over; the class itself does no work.
 */
package fusion.lm.means.proxy;

/**
 * The role data the game reports: dataType 2 enters the game, 3 creates a role, 4 levels up.
 */
public class FusionUserExtraData {
    /**
     * No range is checked; a value outside the documented codes is stored and passed on unchanged.
     */
    private int dataType;
    /**
     * Kept as a string, so identifiers with letters or leading zeros pass through unchanged.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * An int, unlike the string identifiers, so callers must convert a textual level before
     * setting it.
     */
    private int roleLevel;
    private String professionId;
    private String profession;
    /**
     * Kept as text, so a power value larger than an int or already formatted still fits.
     */
    private String power;
    private int vip;
    private String roleGender;
    /**
     * payTotal and remainCoinNum are ints, so totals above 2147483647 cannot be held.
     */
    private int payTotal;
    private int remainCoinNum;
    private String partyId;
    private String partyName;
    /**
     * An int, although partyId is a string.
     */
    private int partyRoleId;
    private String partyRoleName;
    /**
     * An int holds at most 2147483647. A time in seconds fits, but a millisecond value such as
     * 1700000000000 does not.
     */
    private int roleCreateTime;
    private int roleLevelUpTime;
    /**
     * Kept as text under this field name, so any numeric balance must be formatted before it is
     * set.
     */
    private String banlance;
    private String friendShip;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setPayTotal(int payTotal) {
        this.payTotal = payTotal;
    }

    public void setRemainCoinNum(int remainCoinNum) {
        this.remainCoinNum = remainCoinNum;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyRoleId(int partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(int roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setBanlance(String banlance) {
        this.banlance = banlance;
    }

    public void setFriendShip(String friendShip) {
        this.friendShip = friendShip;
    }
}
