/*
 * Stand-in for net.lucode.hackware.magicindicator (MagicIndicator, not served by the registry):
 * what a MagicIndicator forwards the pager's scrolling to.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Called when the navigator is placed in a MagicIndicator. */
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();
}
