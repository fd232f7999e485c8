/*
 * Stand-in for net.lucode.hackware.magicindicator (MagicIndicator, not served by the registry):
 * the mark under the selected title of a CommonNavigator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** Where each title sits, after the navigator has laid them out. */
    void onPositionDataProvide(List<PositionData> dataList);
}
