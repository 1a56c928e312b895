/*
 * Callbacks a game page fires with its index: onPlay when the game is downloaded, onSelected when
 * not.
 */
package app.gamezone.listener;

public interface OnPageActionListener {
     public abstract void onPlay(int position);

     public abstract void onSelected(int position);
}
