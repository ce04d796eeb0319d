/* Stand-in for the outside login-and-payment SDK, which no registry serves: only what SdkUC calls. */
package cn.gundam.sdk.shell.open;

/** The game's settings for initSdk. */
public class ParamInfo {
    private int gameId;
    private int serverId;
    private boolean enablePayHistory;
    private boolean enableUserChange;
    private UCOrientation orientation;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setEnablePayHistory(boolean enablePayHistory) {
        this.enablePayHistory = enablePayHistory;
    }

    public void setEnableUserChange(boolean enableUserChange) {
        this.enableUserChange = enableUserChange;
    }

    public UCOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return "ParamInfo{gameId=" + gameId + ", serverId=" + serverId + ", enablePayHistory=" + enablePayHistory
                + ", enableUserChange=" + enableUserChange + ", orientation=" + orientation + "}";
    }
}
