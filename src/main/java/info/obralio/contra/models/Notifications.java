package info.obralio.contra.models;

import java.io.Serializable;

/**
 * A received push message, handed to MoreGames in the tap's Intent under "notification".
 */
public final class Notifications implements Serializable {

    public String emnMessage;
    public String emnCrDt;

    public void setEmnMessage(String emnMessage) {
        this.emnMessage = emnMessage;
    }

    public void setEmnCrDt(String emnCrDt) {
        this.emnCrDt = emnCrDt;
    }
}
