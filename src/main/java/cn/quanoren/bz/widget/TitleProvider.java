/*
 * Supplies tab titles by page position; IndicatorView requires the pager's adapter to implement
 * it.
 */
package cn.quanoren.bz.widget;

public interface TitleProvider {
	
	public abstract String getTitle(int position);
}
