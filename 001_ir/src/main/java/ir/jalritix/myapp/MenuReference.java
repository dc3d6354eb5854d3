package ir.jalritix.myapp;

/**
 * Holds the menu instance passed in; the reference is final once constructed.
 */
public class MenuReference {
	final menu menu;
	public MenuReference(menu menu) {
		this.menu = menu;
	}
}
