// Stand-in for the promotion SDK's dialog button callback.
package promotion.dialog;

public interface DialogButtonListener {
    void onButtonClick(int id);
}
