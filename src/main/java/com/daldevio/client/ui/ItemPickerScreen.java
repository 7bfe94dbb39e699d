/*
 * A modal item picker that draws a centred panel with a Back button, a search field and a
 * scrolling list of damageable items from the catalog. Rendering, clicking and scrolling each
 * recompute the same geometry from the screen size and the constants below, so a layout number
 * changed in one handler has to change in the others. While the search field has focus, typed
 * characters and backspace edit searchQuery, and refreshSearch refilters and resets the scroll.
 * Clicking a row passes its stack to onSelect and then returns to the parent screen; Back returns
 * without calling onSelect.
 */
package com.daldevio.client.ui;

import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class ItemPickerScreen extends class_437 {
    /**
     * The panel has a fixed size and is centred as (screen size - panel size) / 2, so a window
     * narrower than 320 puts the panel's left edge below zero.
     */
    private static final int PANEL_WIDTH = 320;
    private static final int PANEL_HEIGHT = 280;
    /**
     * Each row takes 24 px: 22 px are drawn and 2 px are left as a gap.
     */
    private static final int ROW_HEIGHT = 24;

    private final class_437 parent;
    private final Consumer<class_1799> onSelect;
    /**
     * Starts as the whole catalog and is replaced by refreshSearch.
     */
    private List<class_1799> visibleItems;
    /**
     * Index of the first visible row. Scrolling only bounds it below; render clamps it above.
     */
    private int scroll;
    private String searchQuery = "";
    /**
     * True while the search field has focus; it gates the key and character handlers.
     */
    private boolean editingSearch;

    public ItemPickerScreen(class_437 parent, Consumer<class_1799> onSelect) {
        super(class_2561.method_43470("Select Item"));
        this.parent = parent;
        this.onSelect = onSelect;
        this.visibleItems = DamageableItemCatalog.getDamageableItems();
    }

    /**
     * No widgets are added here, because all drawing and input handling is done by hand in the
     * methods below.
     */
    @Override
    protected void method_25426() {
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        // Dims the whole screen behind the panel with translucent black.
        graphics.method_25294(0, 0, field_22789, field_22790, 0x88000000);
        int panelX = (field_22789 - PANEL_WIDTH) / 2;
        int panelY = (field_22790 - PANEL_HEIGHT) / 2;
        CustomUiRenderer.fillPanel(graphics, panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT);
        graphics.method_51433(field_22793, "Select Item", panelX + 12, panelY + 10, CustomUiRenderer.TEXT_PRIMARY, false);

        int closeX = panelX + PANEL_WIDTH - 54;
        int closeY = panelY + 8;
        boolean closeHovered = CustomUiRenderer.isHovered(mouseX, mouseY, closeX, closeY, 42, 16);
        CustomUiRenderer.fillButton(graphics, closeX, closeY, 42, 16, CustomUiRenderer.BUTTON, closeHovered);
        graphics.method_25300(field_22793, "Back", closeX + 21, closeY + 4, CustomUiRenderer.TEXT_PRIMARY);

        int searchX = panelX + 10;
        int searchY = panelY + 30;
        int searchWidth = PANEL_WIDTH - 20;
        CustomUiRenderer.fillButton(graphics, searchX, searchY, searchWidth, 18, CustomUiRenderer.LIST_ITEM, editingSearch);
        String searchText = searchQuery.isEmpty() ? "Search items..." : searchQuery;
        int searchColor = searchQuery.isEmpty() ? CustomUiRenderer.TEXT_MUTED : CustomUiRenderer.TEXT_PRIMARY;
        // An underscore is appended as a caret while editing. When the query is empty, the
        // placeholder is shown in the muted colour.
        graphics.method_51433(field_22793, searchText + (editingSearch ? "_" : ""), searchX + 6, searchY + 5, searchColor, false);

        int listX = panelX + 10;
        int listY = panelY + 54;
        int listWidth = PANEL_WIDTH - 20;
        int listHeight = PANEL_HEIGHT - 64;

        CustomUiRenderer.fillPanel(graphics, listX, listY, listWidth, listHeight);
        // With listHeight 216, this gives (216 - 8) / 24 = 8 rows.
        int visibleRows = (listHeight - 8) / ROW_HEIGHT;
        int maxScroll = Math.max(0, visibleItems.size() - visibleRows);
        // Clamping here keeps scroll within range after wheel input or a narrower search result.
        // For example, 30 items with 8 rows give a maxScroll of 22.
        scroll = Math.clamp(scroll, 0, maxScroll);

        for (int row = 0; row < visibleRows; row++) {
            int itemIndex = row + scroll;
            if (itemIndex >= visibleItems.size()) {
                break;
            }
            class_1799 stack = visibleItems.get(itemIndex);
            int rowY = listY + 4 + row * ROW_HEIGHT;
            // The hover area is inset 4 px and is 22 px tall, matching the click test in
            // method_25402.
            boolean hovered = CustomUiRenderer.isHovered(mouseX, mouseY, listX + 4, rowY, listWidth - 8, ROW_HEIGHT - 2);
            int color = hovered ? CustomUiRenderer.LIST_ITEM_HOVER : CustomUiRenderer.LIST_ITEM;
            graphics.method_25294(listX + 4, rowY, listX + listWidth - 4, rowY + ROW_HEIGHT - 2, color);
            graphics.method_51427(stack, listX + 8, rowY + 3);
            graphics.method_51439(field_22793, stack.method_7964(), listX + 30, rowY + 7, CustomUiRenderer.TEXT_PRIMARY, false);
        }

        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        // Only button 0 is handled here; every other button goes straight to super.
        if (event.method_74245() != 0) {
            return super.method_25402(event, doubleClick);
        }

        int mouseX = (int) event.comp_4798();
        int mouseY = (int) event.comp_4799();
        int panelX = (field_22789 - PANEL_WIDTH) / 2;
        int panelY = (field_22790 - PANEL_HEIGHT) / 2;

        int closeX = panelX + PANEL_WIDTH - 54;
        int closeY = panelY + 8;
        if (CustomUiRenderer.isHovered(mouseX, mouseY, closeX, closeY, 42, 16)) {
            // The screen switch is guarded against a null field_22787.
            if (field_22787 != null) {
                field_22787.method_1507(parent);
            }
            return true;
        }

        int searchX = panelX + 10;
        int searchY = panelY + 30;
        int searchWidth = PANEL_WIDTH - 20;
        if (CustomUiRenderer.isHovered(mouseX, mouseY, searchX, searchY, searchWidth, 18)) {
            editingSearch = true;
            return true;
        }
        // A click anywhere outside the search field drops focus. This happens before the row test,
        // so picking an item also ends editing.
        editingSearch = false;

        int listX = panelX + 10;
        int listY = panelY + 54;
        int listWidth = PANEL_WIDTH - 20;
        int listHeight = PANEL_HEIGHT - 64;
        // Uses the same 8 rows as render and the scroll value as render last clamped it.
        int visibleRows = (listHeight - 8) / ROW_HEIGHT;

        for (int row = 0; row < visibleRows; row++) {
            int itemIndex = row + scroll;
            if (itemIndex >= visibleItems.size()) {
                break;
            }
            int rowY = listY + 4 + row * ROW_HEIGHT;
            if (CustomUiRenderer.isHovered(mouseX, mouseY, listX + 4, rowY, listWidth - 8, ROW_HEIGHT - 2)) {
                // onSelect runs before the screen switches back, so the callback can update state
                // the parent will show.
                onSelect.accept(visibleItems.get(itemIndex));
                if (field_22787 != null) {
                    field_22787.method_1507(parent);
                }
                return true;
            }
        }

        return super.method_25402(event, doubleClick);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        int panelX = (field_22789 - PANEL_WIDTH) / 2;
        int panelY = (field_22790 - PANEL_HEIGHT) / 2;
        int listX = panelX + 10;
        int listY = panelY + 54;
        int listWidth = PANEL_WIDTH - 20;
        int listHeight = PANEL_HEIGHT - 64;

        // Scrolling responds only inside the full list box. A positive scrollY moves up one row
        // per unit, and the int cast turns fractional deltas below 1 into 0. The upper bound is
        // left to render's clamp.
        if (CustomUiRenderer.isHovered((int) mouseX, (int) mouseY, listX, listY, listWidth, listHeight)) {
            scroll = Math.max(0, scroll - (int) scrollY);
            return true;
        }
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean method_25404(class_11908 event) {
        if (editingSearch) {
            // Escape while editing only drops focus, and is consumed so it is not passed to super.
            if (event.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
                editingSearch = false;
                return true;
            }
            // Backspace on an empty query is not consumed and falls through to super.
            if (event.comp_4795() == GLFW.GLFW_KEY_BACKSPACE && !searchQuery.isEmpty()) {
                searchQuery = searchQuery.substring(0, searchQuery.length() - 1);
                refreshSearch();
                return true;
            }
        }
        return super.method_25404(event);
    }

    @Override
    public boolean method_25400(class_11905 event) {
        // Text is appended only while editing and only when method_74227 holds for the event.
        if (editingSearch && event.method_74227()) {
            searchQuery += event.method_74226();
            refreshSearch();
            return true;
        }
        return super.method_25400(event);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void refreshSearch() {
        // Scroll resets to 0 so new results start at the top instead of at an index that may now
        // be out of range.
        visibleItems = DamageableItemCatalog.search(searchQuery);
        scroll = 0;
    }

}
