package base.framework.ui.dynamic.item;

import android.view.View;

/**
 * Makes the views of a settings list for SettingListBuilder.
 */
public interface ItemGenerator {
    /**
     * Type 0 asks for a group: the group's outer view, then the ViewGroup its rows go into. Type 1
     * asks for the row of model: the row's view first. Null when there is nothing to show.
     */
    View[] genView(int type, Object model);

    /**
     * A line between two rows of a group, or null for none.
     */
    View genDivider();
}
