/*
 * Maps each integer constant to an icon loaded from a fixed file under the images folder; callers
 * pass one of these constants to loadImageIcon and get an ImageIcon back. The file names are
 * relative paths, so they resolve against the process's working directory.
 */
package util;

import javax.swing.ImageIcon;

public class Images {
	/**
	 * The constants run consecutively from 0 to 16 and serve only as switch keys in loadImageIcon.
	 */
	public final static int PERCEPTRON = 0;
	public final static int LOCKED = 1;
	public final static int UNLOCKED = 2;
	public final static int SIMULATE = 3;
	public final static int DELEGATE = 4;
	public final static int CHART = 5;
	public final static int SAVE = 6;
	public final static int ADD = 7;
	public final static int REMOVE = 8;
	public final static int CONNECTED = 9;
	public final static int DISCONNECTED = 10;
	public final static int SELECT_ALL = 11;
	public final static int DESELECT_ALL = 12;
	public final static int DELETE = 13;
	public final static int UP = 14;
	public final static int DOWN = 15;
	public final static int STOP = 16;

	/**
	 * Each call builds a new ImageIcon, so repeated calls for the same constant do not share an
	 * instance.
	 */
	public static ImageIcon loadImageIcon(final int imageType) {
		ImageIcon image = null;
		
		switch (imageType) {
			case PERCEPTRON:
				image = new ImageIcon("images/perceptron.jpg");
				break;

			case LOCKED:
				image = new ImageIcon("images/locked.gif");
				break;

			case UNLOCKED:
				image = new ImageIcon("images/unlocked.gif");
				break;
				
			case SIMULATE:
				image = new ImageIcon("images/run.gif");
				break;
	
			case DELEGATE:
				image = new ImageIcon("images/delegate.gif");
				break;
				
			case CHART:
				image = new ImageIcon("images/chart.gif");
				break;
			
			case SAVE:
				image = new ImageIcon("images/save.gif");
				break;
			
			case ADD:
				image = new ImageIcon("images/plus.gif");
				break;
				
			case REMOVE:
				image = new ImageIcon("images/minus.gif");
				break;	

			case CONNECTED:
				image = new ImageIcon("images/connection.gif");
				break;
				
			case DISCONNECTED:
				image = new ImageIcon("images/disconnect_server.gif");
				break;
				
			case SELECT_ALL:
				image = new ImageIcon("images/select_all.gif");
				break;
				
			case DESELECT_ALL:
				image = new ImageIcon("images/deselect_all.gif");
				break;
			
			case DELETE:
				image = new ImageIcon("images/delete.gif");
				break;
			
			case UP:
				image = new ImageIcon("images/up.jpg");
				break;
				
			case DOWN:
				image = new ImageIcon("images/down.jpg");
				break;
				
			case STOP:
				image = new ImageIcon("images/stop.gif");
				break;
		}
	
		// A value outside 0..16 matches no case and leaves image null, so callers must check
		// before using it.
		return image;
	}
}
