// Stand-in for UpdateAppUtils' OnBtnClickListener (not served): true keeps the dialog's own handling from running.
package listener;

public interface OnBtnClickListener {
    boolean onClick();
}
