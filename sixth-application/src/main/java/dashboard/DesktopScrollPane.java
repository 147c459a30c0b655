package dashboard;

import javax.swing.JDesktopPane;
import javax.swing.JScrollPane;

/**
 * Scroll pane around a desktop: the dashboard frame's content pane.
 */
public class DesktopScrollPane extends JScrollPane {

	public DesktopScrollPane(JDesktopPane desktop) {
		super(desktop);
	}
}
