package kh.awt;

import javax.swing.JComponent;

import kh.util.WarningValueReceiver;

/**
 * An interface for Java AWT components that
 * show values.
 */

public interface AwtValueReceiver
    extends WarningValueReceiver
{
    /**
     * The component to add to a container to show the values.
     */
    public JComponent getComponent();
}
