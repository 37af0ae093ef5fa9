/*
 * Declares one callback for switching to a fragment chosen by an integer id.
 */
package cn.telravio.ydxq.act.tab1.fragment;

public interface ISwitch {

    /**
     * 选择问题
     */
    public void switchFragment(int id);

}
