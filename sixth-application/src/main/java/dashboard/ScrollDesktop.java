package dashboard;

import javax.swing.JDesktopPane;

/**
 * The desktop that holds the dashboard's internal frames.
 */
public class ScrollDesktop extends JDesktopPane {

}
