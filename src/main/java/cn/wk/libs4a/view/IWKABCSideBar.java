package cn.wk.libs4a.view;

/**
 * Callbacks a side bar uses to map letters to list positions.
 */
public interface IWKABCSideBar {
	int getSectionForPosition(char readCharacter);

	String getFirstItem(int position);
	
	public boolean includeThisChar(char letter);
}
