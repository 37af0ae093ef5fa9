/*
 * A serializable question whose options arrive in item as colon-separated "id-text" pairs;
 * parseItem splits them into parallel lists.
 */
package cn.telravio.ydxq.act.tab2;

import java.io.Serializable;
import java.util.ArrayList;

public class PuzzleBean implements Serializable{
	private static final long serialVersionUID = -645424241849046847L;
	
	public String item;
	public String title;
	public String id;
	
	public ArrayList<String> alist = new ArrayList<String>();
	public ArrayList<String> idList = new ArrayList<String>();
	public ArrayList<String> bList = new ArrayList<String>();
	
	/**
	 * For "A-xx:B-xxx", alist gets both pairs, idList gets A and B, and bList gets xx and xxx. A
	 * null or empty item leaves the lists as they were, and a pair with no '-' throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void parseItem(){ // A-xx:B-xxx:C-xxx
		if(item == null || item.equals("")){
		}else{
			String[] list = item.split(":");
			alist.clear();
			idList.clear();
			bList.clear();
			for (int i = 0; i < list.length; i++) {
				alist.add(list[i]);
				String no = list[i].split("-")[0];
				String value = list[i].split("-")[1];
				idList.add(no);
				bList.add(value);
			}
		}
	}
	
	
}
