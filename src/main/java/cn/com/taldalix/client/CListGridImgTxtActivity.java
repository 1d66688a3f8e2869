/*
 * A three-column grid whose rows always carry icons, whatever BIGICON says.
 */
package cn.com.taldalix.client;

/**
 * The list's entries in a grid, each with its icon.
 */
public class CListGridImgTxtActivity extends CListGridActivity {
	@Override
	boolean ShowIcon() {
		return true;
	}
}
