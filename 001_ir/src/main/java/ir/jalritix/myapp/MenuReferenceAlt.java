package ir.jalritix.myapp;

/**
 * Holds the menu instance passed in; the reference is final once constructed.
 */
public class MenuReferenceAlt {
	final menu menu;
	public MenuReferenceAlt(menu menu) {
		this.menu = menu;
	}
}
