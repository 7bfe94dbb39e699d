/*
 * Draws and drives a three-page configuration screen for durability alarms. The main page has a
 * reorderable list of monitored items beside an editor for the selected item, the settings page
 * scrolls through global options, and the credits page shows a link. Layout is recomputed from
 * constants on every draw and again in the mouse handlers, so render and press code must stay in
 * step. Item edits go to a copy in editingEntry and reach the stored config through saveConfig,
 * while global settings are written straight into AlarmConfig. A custom .ogg sound is picked in a
 * popup, by a Swing file chooser on a daemon thread or by a typed path, and handed over through a
 * volatile field that the main-page draw applies.
 */
package com.daldevio.client.ui;

import com.daldevio.client.DaldeVioClient;
import com.daldevio.client.sound.AlarmSoundPlayer;
import com.daldevio.config.AlarmConfig;
import com.daldevio.config.AlarmConfigManager;
import com.daldevio.config.AlarmPlayMode;
import com.daldevio.config.AlarmSound;
import com.daldevio.config.DurabilityUtil;
import com.daldevio.config.HighlightColor;
import com.daldevio.config.MessageColor;
import com.daldevio.config.MessageDisplayType;
import com.daldevio.config.MonitoredItemEntry;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-only screen holding all page, drag, popup and text-box state itself; nothing is
 * registered in method_25426, so every control is drawn and hit-tested by hand from the same
 * geometry.
 */
@Environment(EnvType.CLIENT)
public class DaldeVioScreen extends class_437 {
	private static final Logger LOGGER = LoggerFactory.getLogger("armor_alarm");

	/**
	 * Fixed panel size, centred on screen in every handler via (screen size - panel size) / 2, so
	 * a 1280-wide screen gives panelX = 400.
	 */
	private static final int PANEL_WIDTH = 480;
	private static final int PANEL_HEIGHT = 340;
	private static final int LIST_WIDTH = 170;
	/**
	 * Each list row takes 24 px, drawn 22 px tall so a 2 px gap separates rows.
	 */
	private static final int ROW_HEIGHT = 24;
	/**
	 * Distance from the panel top to the list, editor, settings and credits bodies, leaving room
	 * for the title and header buttons.
	 */
	private static final int LIST_TOP_PADDING = 36;

	/**
	 * Screen shown again when this one closes.
	 */
	private final class_437 parent;
	/**
	 * Id of the selected entry; editingEntry is a copy of the stored entry with this id.
	 */
	private String selectedEntryId;
	/**
	 * Index of the first visible list row; the scroll handler only bounds it below, and the
	 * main-page draw clamps it to the current maximum.
	 */
	private int listScroll;
	/**
	 * Id of the row pressed on the list; set on press, cleared by endListItemDrag on release.
	 */
	private String dragCandidateEntryId;
	/**
	 * Pointer y at the press, used to decide when movement becomes a drag.
	 */
	private double dragStartY;
	/**
	 * True only once the pointer has moved more than 4 px vertically from dragStartY.
	 */
	private boolean draggingListItem;
	/**
	 * List index the dragged entry would move to; -1 when no drag is armed.
	 */
	private int dragTargetIndex = -1;
	/**
	 * Working copy of the selected entry; all editor controls change this object, and saveConfig
	 * copies its fields back.
	 */
	private MonitoredItemEntry editingEntry;
	/**
	 * Slider drag flags, set on a press over a track and cleared on release, where the change is
	 * saved.
	 */
	private boolean draggingThresholdSlider;
	private boolean draggingDurationSlider;
	/**
	 * settingsOpen and creditsOpen choose the page; the press handler never sets both at once.
	 */
	private boolean settingsOpen;
	private boolean creditsOpen;
	private boolean draggingVolumeSlider;
	/**
	 * Settings page scroll offset in pixels, clamped against settingsContentHeight.
	 */
	private int settingsScroll;
	/**
	 * Height of the settings content from the last draw; the scroll handler reads it, so it is
	 * only valid after the settings page has been drawn once.
	 */
	private int settingsContentHeight;
	/**
	 * Created lazily on the first settings draw with messages on, then repositioned on each draw
	 * as the page scrolls.
	 */
	private class_342 alarmMessageBox;
	/**
	 * While true, the next key press or mouse press becomes the silence key.
	 */
	private boolean listeningForSilenceKeybind;
	/**
	 * Custom sound popup; while open it takes every left click and is drawn over the main page.
	 */
	private boolean customSoundPopupOpen;
	// Written by the file chooser thread and read on the render thread.
	private volatile boolean fileDialogOpen;
	/**
	 * Non-null means a result is waiting for the render thread; an empty string means the chooser
	 * ended with no file.
	 */
	private volatile String pendingCustomSoundPath;
	/**
	 * Shown in red in the popup; set by the chooser thread, cleared when the popup closes or a
	 * path is accepted.
	 */
	private volatile String fileDialogError;
	/**
	 * Switches the popup's lower half from the upload button to the typed-path box.
	 */
	private boolean manualPathEntryOpen;
	/**
	 * Rebuilt each time manual entry opens, so it starts from the entry's current custom path.
	 */
	private class_342 manualPathBox;
	/**
	 * Validation message from submitManualPath, shown under the manual buttons.
	 */
	private String manualPathError;

	public DaldeVioScreen(class_437 parent) {
		super(class_2561.method_43470("Durability Alarm"));
		this.parent = parent;
		// Selecting the first stored entry here means the editor is filled on first draw, or empty
		// when the list is empty.
		this.selectFirstEntry();
	}

	/**
	 * Does nothing; both text boxes are built lazily during drawing instead.
	 */
	@Override
	protected void method_25426() {
	}

	/**
	 * Draws the dim backdrop, the panel, the title and header buttons, then exactly one page; the
	 * credits and settings pages return early, so the custom sound hand-off and popup are handled
	 * only on the main page.
	 */
	@Override
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
		graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0x88000000);

		// Integer division centres the panel; an odd leftover pixel goes to the right or bottom.
		int panelX = (this.field_22789 - PANEL_WIDTH) / 2;
		int panelY = (this.field_22790 - PANEL_HEIGHT) / 2;
		CustomUiRenderer.fillPanel(graphics, panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT);

		// The title follows the page: credits wins over settings, which wins over the main title.
		graphics.method_51433(this.field_22793,
			this.creditsOpen ? "Credits" : (this.settingsOpen ? "Settings" : "Durability Alarm"), panelX + 12, panelY + 10,
			CustomUiRenderer.TEXT_PRIMARY, false);
		this.drawHeaderButton(graphics, mouseX, mouseY, panelX + PANEL_WIDTH - 54, panelY + 8, 42, 16, "Close");
		// The second header button reads Back on either sub-page and Settings on the main page,
		// matching how the press handler toggles pages.
		this.drawHeaderButton(graphics, mouseX, mouseY, panelX + PANEL_WIDTH - 104, panelY + 8, 46, 16,
			(this.settingsOpen || this.creditsOpen) ? "Back" : "Settings");
		// Credits is only offered from the main page, so its hit test is also skipped on
		// sub-pages.
		if (!this.settingsOpen && !this.creditsOpen) {
			this.drawHeaderButton(graphics, mouseX, mouseY, panelX + PANEL_WIDTH - 152, panelY + 8, 44, 16, "Credits");
		}

		if (this.creditsOpen) {
			this.renderCreditsPage(graphics, mouseX, mouseY, panelX, panelY);
			super.method_25394(graphics, mouseX, mouseY, delta);
			return;
		}

		if (this.settingsOpen) {
			this.renderSettingsPage(graphics, mouseX, mouseY, panelX, panelY);
			super.method_25394(graphics, mouseX, mouseY, delta);
			return;
		}

		int listX = panelX + 10;
		int listY = panelY + LIST_TOP_PADDING;
		// Body height 340 - 48 = 292 px; the list, editor, settings and credits bodies all share
		// it.
		int listHeight = PANEL_HEIGHT - 48;
		CustomUiRenderer.fillPanel(graphics, listX, listY, LIST_WIDTH, listHeight);
		graphics.method_51433(this.field_22793, "Monitored Items", listX + 8, listY + 6, CustomUiRenderer.TEXT_MUTED, false);

		List<MonitoredItemEntry> entries = AlarmConfigManager.getInstance().getConfig().getEntries();
		int rowStartY = listY + 20;
		// Rows fit in 292 - 56 = 236 px, giving 236 / 24 = 9 visible rows; the rest is title and
		// the bottom button strip.
		int listContentHeight = listHeight - 56;
		int visibleRows = listContentHeight / ROW_HEIGHT;
		// With 12 entries and 9 visible rows the scroll can reach 3; with 9 or fewer it is pinned
		// to 0.
		int maxScroll = Math.max(0, entries.size() - visibleRows);
		this.listScroll = Math.clamp(this.listScroll, 0, maxScroll);

		if (entries.isEmpty()) {
			graphics.method_51433(this.field_22793, "No items yet", listX + 8, rowStartY + 8, CustomUiRenderer.TEXT_MUTED, false);
			graphics.method_51433(this.field_22793, "Use Held or Browse", listX + 8, rowStartY + 22, CustomUiRenderer.TEXT_MUTED, false);
		}

		// While dragging, preview the list with the dragged entry moved to its target slot.
		List<MonitoredItemEntry> displayOrder = entries;
		// Builds a reordered copy so the config list is untouched until release; a missing id
		// (entry removed mid-drag) leaves the normal order.
		if (this.draggingListItem && this.dragCandidateEntryId != null) {
			displayOrder = new ArrayList<>(entries);
			int fromIndex = -1;
			for (int i = 0; i < displayOrder.size(); ++i) {
				if (!displayOrder.get(i).getId().equals(this.dragCandidateEntryId)) continue;
				fromIndex = i;
				break;
			}
			if (fromIndex != -1) {
				MonitoredItemEntry dragged = displayOrder.remove(fromIndex);
				// After removal the copy has one fewer element, so the clamp lets the entry land
				// at the end; this matches commitListItemReorder clamping to size - 1 before its
				// own removal.
				int insertIndex = Math.clamp(this.dragTargetIndex, 0, displayOrder.size());
				displayOrder.add(insertIndex, dragged);
			}
		}

		for (int row = 0; row < visibleRows; ++row) {
			int entryIndex = row + this.listScroll;
			if (entryIndex >= displayOrder.size()) break;
			MonitoredItemEntry entry = displayOrder.get(entryIndex);
			// The dragged entry is drawn faded in its previewed slot instead of with hover or
			// selection colours.
			boolean isGhostSlot = this.draggingListItem && entry.getId().equals(this.dragCandidateEntryId);
			int rowY = rowStartY + row * ROW_HEIGHT;
			if (isGhostSlot) {
				boolean ghostSelected = entry.getId().equals(this.selectedEntryId);
				int ghostBaseColor = ghostSelected ? CustomUiRenderer.LIST_ITEM_SELECTED : CustomUiRenderer.LIST_ITEM;
				// Keeps the base colour's RGB and replaces its alpha byte with 0x60 so the slot is
				// translucent.
				int ghostFillColor = 0x60000000 | (ghostBaseColor & 0xFFFFFF);
				graphics.method_25294(listX + 4, rowY, listX + LIST_WIDTH - 4, rowY + ROW_HEIGHT - 2, ghostFillColor);
				graphics.method_51427(entry.createIconStack(), listX + 8, rowY + 4);
				// A half-transparent dark square over the icon dims it to match the faded row.
				graphics.method_25294(listX + 8, rowY + 4, listX + 24, rowY + 20, 0x90000000);
				String ghostLabel = this.trimToWidth(entry.getDisplayName(), 118);
				int ghostTextColor = 0x90F2F2F7;
				graphics.method_51433(this.field_22793, ghostLabel, listX + 28, rowY + 7, ghostTextColor, false);
				continue;
			}
			boolean selected = entry.getId().equals(this.selectedEntryId);
			boolean hovered = CustomUiRenderer.isHovered(mouseX, mouseY, listX + 4, rowY,
				LIST_WIDTH - 8, ROW_HEIGHT - 2);
			// Selection colour beats hover colour; the alpha is forced opaque below so list
			// colours always draw solid.
			int color = selected ? CustomUiRenderer.LIST_ITEM_SELECTED : (hovered ? CustomUiRenderer.LIST_ITEM_HOVER : CustomUiRenderer.LIST_ITEM);
			graphics.method_25294(listX + 4, rowY, listX + LIST_WIDTH - 4, rowY + ROW_HEIGHT - 2, 0xFF000000 | (color & 0xFFFFFF));
			graphics.method_51427(entry.createIconStack(), listX + 8, rowY + 4);
			// Prefix shows whether the entry is enabled: "+" on, "-" off.
			String status = entry.isEnabled() ? "+" : "-";
			// 118 px fits the name between the icon column and the right edge of a 170 px list.
			String label = this.trimToWidth(entry.getDisplayName(), 118);
			graphics.method_51433(this.field_22793, status + " " + label, listX + 28, rowY + 7,
				selected ? CustomUiRenderer.TEXT_PRIMARY : CustomUiRenderer.TEXT_MUTED, false);
		}

		// The Held, Browse and Remove buttons sit in the strip 28 px above the list bottom; the
		// press handler tests the same rectangles.
		int buttonY = listY + listHeight - 28;
		this.drawHeaderButton(graphics, mouseX, mouseY, listX + 6, buttonY, 48, 18, "Held");
		this.drawHeaderButton(graphics, mouseX, mouseY, listX + 58, buttonY, 56, 18, "Browse");
		this.drawHeaderButton(graphics, mouseX, mouseY, listX + 118, buttonY, 48, 18, "Remove");

		int detailX = panelX + LIST_WIDTH + 18;
		int detailY = panelY + LIST_TOP_PADDING;
		// Editor width 480 - 170 - 28 = 282 px, to the right of the list.
		int detailWidth = PANEL_WIDTH - LIST_WIDTH - 28;
		int detailHeight = PANEL_HEIGHT - 48;
		CustomUiRenderer.fillPanel(graphics, detailX, detailY, detailWidth, detailHeight);

		if (this.editingEntry == null) {
			graphics.method_51433(this.field_22793, "Select or add an item", detailX + 10, detailY + 20, CustomUiRenderer.TEXT_MUTED, false);
			graphics.method_51433(this.field_22793, "Only items with durability bars", detailX + 10, detailY + 36, CustomUiRenderer.TEXT_MUTED, false);
			graphics.method_51433(this.field_22793, "can be added to the list.", detailX + 10, detailY + 48, CustomUiRenderer.TEXT_MUTED, false);
		} else {
			this.renderEntryEditor(graphics, mouseX, mouseY, detailX, detailY, detailWidth, detailHeight);
		}

		// Applies any path handed over by the chooser thread or manual entry before the popup
		// draws, so the "Selected:" line shows it at once.
		this.consumePendingCustomSoundPath();
		if (this.customSoundPopupOpen) {
			this.renderCustomSoundPopup(graphics, mouseX, mouseY);
		}

		super.method_25394(graphics, mouseX, mouseY, delta);
	}

	// Applies a path handed over by the file chooser thread or the manual path entry.
	private void consumePendingCustomSoundPath() {
		String picked = this.pendingCustomSoundPath;
		if (picked == null) {
			return;
		}
		this.pendingCustomSoundPath = null;
		if (!picked.isEmpty() && this.editingEntry != null) {
			this.editingEntry.setCustomSoundPath(picked);
			// Selecting a file also switches the entry to the CUSTOM sound.
			this.editingEntry.setAlarmIndex(AlarmSound.CUSTOM.ordinal());
			this.saveConfig();
		}
	}

	/**
	 * Geometry here must match handleCustomSoundPopupClick, which recomputes every rectangle from
	 * the same helpers and offsets.
	 */
	private void renderCustomSoundPopup(class_332 graphics, int mouseX, int mouseY) {
		graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xA0000000);

		int popupWidth = 260;
		// Height grows with wrapped intro text, the selected-file line and error lines; for
		// example two intro lines and nothing else give 44 + 10 + 36 + 30 = 120 px.
		int popupHeight = this.customSoundPopupHeight();
		int popupX = (this.field_22789 - popupWidth) / 2;
		int popupY = (this.field_22790 - popupHeight) / 2;
		CustomUiRenderer.fillPanel(graphics, popupX, popupY, popupWidth, popupHeight);

		graphics.method_25300(this.field_22793, "Custom Alarm Sound", popupX + popupWidth / 2, popupY + POPUP_TOP_PADDING, CustomUiRenderer.TEXT_PRIMARY);

		// Intro text starts 20 px below the title and each wrapped line advances 11 px.
		int textY = popupY + POPUP_TOP_PADDING + 20;
		for (String line : this.wrapText("Upload A Custom Sound Using .ogg Here!", popupWidth - 24)) {
			graphics.method_25300(this.field_22793, line, popupX + popupWidth / 2, textY, CustomUiRenderer.TEXT_MUTED);
			textY += 11;
		}

		if (this.editingEntry != null && this.editingEntry.hasCustomSound()) {
			// Only the file name is shown; the full path can be far wider than the 236 px text
			// area.
			String fileName = new File(this.editingEntry.getCustomSoundPath()).getName();
			graphics.method_25300(this.field_22793, "Selected: " + this.trimToWidth(fileName, popupWidth - 24),
				popupX + popupWidth / 2, textY + 4, CustomUiRenderer.TEXT_PRIMARY);
			textY += 15;
		}

		// The error may contain a newline, which wrapText turns into separate lines.
		if (this.fileDialogError != null) {
			textY += 8;
			for (String line : this.wrapText(this.fileDialogError, popupWidth - 24)) {
				graphics.method_25300(this.field_22793, line, popupX + popupWidth / 2, textY, 0xFFE06666);
				textY += 11;
			}
		}

		int buttonWidth = popupWidth - 40;
		int buttonHeight = 20;
		int buttonX = popupX + 20;
		// The lower block starts 10 px below the measured upper content, so it moves down as error
		// or file lines appear.
		int uploadButtonY = popupY + this.topContentHeight() + BOTTOM_TOP_GAP;

		if (!this.manualPathEntryOpen) {
			// While the chooser thread runs, the button shows a waiting label and ignores hover so
			// it cannot be pressed twice.
			String uploadLabel = this.fileDialogOpen ? "Waiting for file..." : "Upload .ogg";
			boolean uploadHovered = !this.fileDialogOpen
				&& CustomUiRenderer.isHovered(mouseX, mouseY, buttonX, uploadButtonY, buttonWidth, buttonHeight);
			CustomUiRenderer.fillButton(graphics, buttonX, uploadButtonY, buttonWidth, buttonHeight,
				uploadHovered ? CustomUiRenderer.ALARM_HOVER : CustomUiRenderer.ALARM_IDLE, uploadHovered);
			graphics.method_25300(this.field_22793, uploadLabel, buttonX + buttonWidth / 2, uploadButtonY + 6, CustomUiRenderer.TEXT_PRIMARY);

			String linkLabel = "Type a path instead";
			// The link is a 10 px tall text strip 6 px under the upload button, adding up to the
			// 36 px bottomContentHeight.
			int linkY = uploadButtonY + buttonHeight + 6;
			boolean linkHovered = CustomUiRenderer.isHovered(mouseX, mouseY, buttonX, linkY, buttonWidth, 10);
			graphics.method_25300(this.field_22793, linkLabel, buttonX + buttonWidth / 2, linkY,
				linkHovered ? CustomUiRenderer.TEXT_PRIMARY : CustomUiRenderer.TEXT_MUTED);
		} else {
			// The box is rebuilt on entry to manual mode and only moved afterwards, keeping typed
			// text across draws.
			this.ensureManualPathBox(buttonX, uploadButtonY, buttonWidth);
			this.manualPathBox.method_25394(graphics, mouseX, mouseY, 0.0F);

			// The two half-width buttons sit under the 18 px box with a 6 px gap; (220 - 6) / 2 =
			// 107 px each.
			int manualButtonsY = uploadButtonY + 18 + 6;
			int halfWidth = (buttonWidth - 6) / 2;
			boolean useHovered = CustomUiRenderer.isHovered(mouseX, mouseY, buttonX, manualButtonsY, halfWidth, buttonHeight);
			CustomUiRenderer.fillButton(graphics, buttonX, manualButtonsY, halfWidth, buttonHeight,
				useHovered ? CustomUiRenderer.ALARM_HOVER : CustomUiRenderer.ALARM_IDLE, useHovered);
			graphics.method_25300(this.field_22793, "Use path", buttonX + halfWidth / 2, manualButtonsY + 6, CustomUiRenderer.TEXT_PRIMARY);

			int backX = buttonX + halfWidth + 6;
			boolean backHovered = CustomUiRenderer.isHovered(mouseX, mouseY, backX, manualButtonsY, halfWidth, buttonHeight);
			CustomUiRenderer.fillButton(graphics, backX, manualButtonsY, halfWidth, buttonHeight,
				backHovered ? CustomUiRenderer.BUTTON_HOVER : CustomUiRenderer.BUTTON, backHovered);
			graphics.method_25300(this.field_22793, "Back", backX + halfWidth / 2, manualButtonsY + 6, CustomUiRenderer.TEXT_PRIMARY);

			if (this.manualPathError != null) {
				int manualErrorY = manualButtonsY + buttonHeight + 6;
				for (String line : this.wrapText(this.manualPathError, popupWidth - 24)) {
					graphics.method_25300(this.field_22793, line, popupX + popupWidth / 2, manualErrorY, 0xFFE06666);
					manualErrorY += 11;
				}
			}
		}

		// Done sits 28 px above the popup bottom, inside the 30 px block reserved by
		// DONE_BUTTON_BLOCK_HEIGHT.
		int closeButtonY = popupY + popupHeight - 28;
		boolean closeHovered = CustomUiRenderer.isHovered(mouseX, mouseY, buttonX, closeButtonY, buttonWidth, buttonHeight);
		CustomUiRenderer.fillButton(graphics, buttonX, closeButtonY, buttonWidth, buttonHeight,
			closeHovered ? CustomUiRenderer.BUTTON_HOVER : CustomUiRenderer.BUTTON, closeHovered);
		graphics.method_25300(this.field_22793, "Done", buttonX + buttonWidth / 2, closeButtonY + 6, CustomUiRenderer.TEXT_PRIMARY);
	}

	/**
	 * Greedy word wrap measured with the font: words join a line until adding one would exceed
	 * maxWidth. Splitting on newline with limit -1 keeps empty paragraphs as empty lines, and a
	 * single word wider than maxWidth stays whole on its own line.
	 */
	private List<String> wrapText(String text, int maxWidth) {
		List<String> lines = new ArrayList<>();
		for (String paragraph : text.split("\n", -1)) {
			StringBuilder current = new StringBuilder();
			for (String word : paragraph.split(" ")) {
				String candidate = current.isEmpty() ? word : (current + " " + word);
				// The isEmpty test stops an overlong first word from producing an empty line
				// before it.
				if (this.field_22793.method_1727(candidate) > maxWidth && !current.isEmpty()) {
					lines.add(current.toString());
					current = new StringBuilder(word);
				} else {
					current = new StringBuilder(candidate);
				}
			}
			lines.add(current.toString());
		}
		return lines;
	}

	/**
	 * Popup spacing constants shared by the draw, height and click code; changing one moves both
	 * drawing and hit areas together.
	 */
	private static final int POPUP_TOP_PADDING = 12;

	private static final int BOTTOM_TOP_GAP = 10;

	private static final int DONE_BUTTON_BLOCK_HEIGHT = 30;

	/**
	 * Total popup height is the measured top block, a 10 px gap, the bottom block for the current
	 * mode and the Done block.
	 */
	private int customSoundPopupHeight() {
		return this.topContentHeight() + BOTTOM_TOP_GAP + this.bottomContentHeight() + DONE_BUTTON_BLOCK_HEIGHT;
	}

	/**
	 * Mirrors the vertical steps of renderCustomSoundPopup: 12 px padding, 10 px of title room, 11
	 * px per intro line, 15 px for the selected-file line and 8 px plus 11 px per line for an
	 * error.
	 */
	private int topContentHeight() {
		int popupWidth = 260;
		int height = POPUP_TOP_PADDING;
		height += 10;
		height += this.wrapText("Upload A Custom Sound Using .ogg Here!", popupWidth - 24).size() * 11;
		if (this.editingEntry != null && this.editingEntry.hasCustomSound()) {
			height += 15;
		}
		if (this.fileDialogError != null) {
			height += 8 + this.wrapText(this.fileDialogError, popupWidth - 24).size() * 11;
		}
		return height;
	}

	/**
	 * Upload mode needs 20 px button + 6 px gap + 10 px link = 36 px; manual mode needs 18 px box
	 * + 6 px + 20 px buttons = 44 px, plus 6 px and 11 px per line for an error.
	 */
	private int bottomContentHeight() {
		int popupWidth = 260;
		if (!this.manualPathEntryOpen) {
			return 36;
		}
		int height = 44;
		if (this.manualPathError != null) {
			height += 6 + this.wrapText(this.manualPathError, popupWidth - 24).size() * 11;
		}
		return height;
	}

	/**
	 * Recomputes the popup layout the way the draw does; a click that hits no control leaves the
	 * popup open.
	 */
	private void handleCustomSoundPopupClick(int mouseX, int mouseY) {
		int popupWidth = 260;
		int popupHeight = this.customSoundPopupHeight();
		int popupX = (this.field_22789 - popupWidth) / 2;
		int popupY = (this.field_22790 - popupHeight) / 2;
		int buttonWidth = popupWidth - 40;
		int buttonHeight = 20;
		int buttonX = popupX + 20;
		int uploadButtonY = popupY + this.topContentHeight() + BOTTOM_TOP_GAP;
		int closeButtonY = popupY + popupHeight - 28;

		if (!this.manualPathEntryOpen) {
			// Ignored while a chooser is already open, matching the disabled look of the button.
			if (!this.fileDialogOpen
				&& CustomUiRenderer.isHovered(mouseX, mouseY, buttonX, uploadButtonY, buttonWidth, buttonHeight)) {
				this.openCustomSoundFileDialog();
				return;
			}
			int linkY = uploadButtonY + buttonHeight + 6;
			if (CustomUiRenderer.isHovered(mouseX, mouseY, buttonX, linkY, buttonWidth, 10)) {
				this.openManualPathEntry();
				return;
			}
		} else {
			if (this.manualPathBox != null) {
				// In manual mode any click calls method_25365(true) on the path box before the
				// buttons are tested.
				this.manualPathBox.method_25365(true);
			}
			int manualButtonsY = uploadButtonY + 18 + 6;
			int halfWidth = (buttonWidth - 6) / 2;
			if (CustomUiRenderer.isHovered(mouseX, mouseY, buttonX, manualButtonsY, halfWidth, buttonHeight)) {
				this.submitManualPath();
				return;
			}
			int backX = buttonX + halfWidth + 6;
			if (CustomUiRenderer.isHovered(mouseX, mouseY, backX, manualButtonsY, halfWidth, buttonHeight)) {
				// Back returns to the upload view but keeps the popup open and any file chooser
				// error visible.
				this.manualPathEntryOpen = false;
				this.manualPathError = null;
				return;
			}
		}
		// Done closes the popup and clears both error texts; a path already applied to the entry
		// stays.
		if (CustomUiRenderer.isHovered(mouseX, mouseY, buttonX, closeButtonY, buttonWidth, buttonHeight)) {
			this.customSoundPopupOpen = false;
			this.manualPathEntryOpen = false;
			this.manualPathError = null;
			this.fileDialogError = null;
		}
	}

	/**
	 * On first use builds the path box with a 1024 character limit and an example hint, pre-filled
	 * with the entry's current custom path; later calls only move it to the given position.
	 */
	private void ensureManualPathBox(int x, int y, int width) {
		if (this.manualPathBox == null) {
			this.manualPathBox = new class_342(this.field_22793, x, y, width, 18, class_2561.method_43470("Sound file path"));
			this.manualPathBox.method_1880(1024);
			this.manualPathBox.method_47404(class_2561.method_43470("C:\\path\\to\\sound.ogg"));
			if (this.editingEntry != null && this.editingEntry.hasCustomSound()) {
				this.manualPathBox.method_1852(this.editingEntry.getCustomSoundPath());
			}
		} else {
			this.manualPathBox.method_46421(x);
			this.manualPathBox.method_46419(y);
		}
	}

	/**
	 * Dropping the box forces ensureManualPathBox to rebuild it from the entry's current path next
	 * draw.
	 */
	private void openManualPathEntry() {
		this.manualPathEntryOpen = true;
		this.manualPathError = null;
		this.manualPathBox = null;
	}

	/**
	 * Validates the typed path in order: strips one pair of surrounding double quotes, rejects
	 * empty text, rejects names not ending in .ogg (case ignored, so ".OGG" passes), then rejects
	 * paths that are not an existing regular file. The first failure sets manualPathError and
	 * stops.
	 */
	private void submitManualPath() {
		if (this.manualPathBox == null) {
			return;
		}
		String typed = this.manualPathBox.method_1882().trim();
		// Length of at least 2 keeps a lone quote character from being stripped to nothing by both
		// ends.
		if (typed.length() >= 2 && typed.startsWith("\"") && typed.endsWith("\"")) {
			typed = typed.substring(1, typed.length() - 1);
		}
		if (typed.isEmpty()) {
			this.manualPathError = "Enter a path to a .ogg file first.";
			return;
		}
		if (!typed.toLowerCase(Locale.ROOT).endsWith(".ogg")) {
			this.manualPathError = "That doesn't look like a .ogg file.";
			return;
		}
		File file = new File(typed);
		if (!file.exists() || !file.isFile()) {
			this.manualPathError = "No file found at that path.";
			return;
		}

		String resolvedPath = file.getAbsolutePath();
		LOGGER.info("Custom alarm sound set via manual path entry: {}", resolvedPath);
		// Uses the same hand-off field as the chooser thread, so the entry is updated on the next
		// main-page draw rather than here.
		this.pendingCustomSoundPath = resolvedPath;
		this.manualPathEntryOpen = false;
		this.manualPathError = null;
		this.fileDialogError = null;
	}

	/**
	 * Starts one background thread that shows a Swing chooser limited to .ogg files. The thread
	 * writes its result into pendingCustomSoundPath and clears fileDialogOpen in a finally block,
	 * so the render thread sees an outcome on every path: a file, an empty string on cancel or
	 * error, or an error message.
	 */
	private void openCustomSoundFileDialog() {
		if (this.fileDialogOpen) {
			return;
		}
		// Set before the thread starts so a second click in the same frame returns early.
		this.fileDialogOpen = true;
		this.fileDialogError = null;
		Thread dialogThread = new Thread(() -> {
			String selectedPath = "";
			try {
				// With no display available the thread sets an error and returns; the finally
				// block still publishes an empty path and clears the open flag.
				if (GraphicsEnvironment.isHeadless()) {
					this.fileDialogError = "This Feature Isn't Available On Your Launcher!\nUse Path Instead";
					return;
				}

				try {
					// A failed look-and-feel change only logs a warning and the chooser still
					// opens.
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				} catch (Exception lookAndFeelException) {
					LOGGER.warn("Could not set system look and feel for file chooser", lookAndFeelException);
				}

				JFileChooser chooser = new JFileChooser();
				chooser.setDialogTitle("Select a Custom Alarm Sound (.ogg)");
				chooser.setFileFilter(new FileNameExtensionFilter("OGG audio files (*.ogg)", "ogg"));
				chooser.setAcceptAllFileFilterUsed(false);
				chooser.setMultiSelectionEnabled(false);

				// Invisible always-on-top owner so the dialog appears above the game window.
				JFrame owner = new JFrame();
				owner.setUndecorated(true);
				owner.setAlwaysOnTop(true);
				owner.setSize(1, 1);
				owner.setLocationRelativeTo(null);
				owner.setVisible(true);
				owner.toFront();
				owner.requestFocus();
				try {
					int result = chooser.showOpenDialog(owner);
					if (result == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
						selectedPath = chooser.getSelectedFile().getAbsolutePath();
						LOGGER.info("Custom alarm sound selected: {}", selectedPath);
					} else {
						LOGGER.info("Custom alarm sound file chooser closed without a selection (result={})", result);
					}
				} finally {
					// The helper frame is disposed whether the dialog was approved, cancelled or
					// threw.
					owner.dispose();
				}
			} catch (Throwable throwable) {
				LOGGER.error("Failed to open custom alarm sound file chooser", throwable);
				this.fileDialogError = "Failed to open the file picker (" + throwable.getClass().getSimpleName()
					+ "). Check latest.log for details.";
			} finally {
				this.pendingCustomSoundPath = selectedPath;
				this.fileDialogOpen = false;
			}
		}, "armor-alarm-file-chooser");
		// Daemon so a chooser left open does not keep the process alive.
		dialogThread.setDaemon(true);
		dialogThread.start();
	}

	private static final String CREDITS_DOWNLOAD_LINK = "https://mods.example/durabilityalarm";

	/**
	 * Centres the credits text in the body; the link position computed here (lineY + 26 + 14) is
	 * recomputed the same way by the press handler for its hit test.
	 */
	private void renderCreditsPage(class_332 graphics, int mouseX, int mouseY, int panelX, int panelY) {
		int bodyX = panelX + 10;
		int bodyY = panelY + LIST_TOP_PADDING;
		int bodyWidth = PANEL_WIDTH - 20;
		int bodyHeight = PANEL_HEIGHT - 48;
		CustomUiRenderer.fillPanel(graphics, bodyX, bodyY, bodyWidth, bodyHeight);

		int centerX = bodyX + bodyWidth / 2;
		int centerY = bodyY + bodyHeight / 2;

		int lineY = centerY - 14;
		int linkLabelY = lineY + 26;
		int linkY = linkLabelY + 14;
		// The underline sits one font line height below the link's top.
		int underlineY = linkY + this.field_22793.field_2042;

		String prefix = "Made By ";
		String name = "Tarvel!";
		int prefixWidth = this.field_22793.method_1727(prefix);
		int nameWidth = this.field_22793.method_1727(name);
		int totalWidth = prefixWidth + nameWidth;
		// The two parts are measured together and centred as one string, then drawn side by side.
		int drawX = centerX - totalWidth / 2;

		graphics.method_51433(this.field_22793, prefix, drawX, lineY, CustomUiRenderer.TEXT_PRIMARY, false);
		this.drawShimmeringText(graphics, name, drawX + prefixWidth, lineY);

		graphics.method_25300(this.field_22793, "Only Official Download:", centerX, linkLabelY, CustomUiRenderer.TEXT_MUTED);
		boolean linkHovered = this.isDownloadLinkHovered(mouseX, mouseY, centerX, linkY);
		int linkColor = linkHovered ? CustomUiRenderer.TEXT_PRIMARY : CustomUiRenderer.PANEL_ACCENT;
		graphics.method_25300(this.field_22793, CREDITS_DOWNLOAD_LINK, centerX, linkY, linkColor);
		int linkWidth = this.field_22793.method_1727(CREDITS_DOWNLOAD_LINK);
		graphics.method_25294(centerX - linkWidth / 2, underlineY, centerX + linkWidth / 2, underlineY + 1, linkColor);
	}

	/**
	 * Draws one character at a time, each with its own colour from a sine wave on wall-clock time.
	 * Each character is offset by 0.6 radians, so the bright band travels along the text; one full
	 * cycle takes about 2π × 200 ≈ 1257 ms.
	 */
	private void drawShimmeringText(class_332 graphics, String text, int x, int y) {
		long time = System.currentTimeMillis();
		int cursorX = x;
		for (int i = 0; i < text.length(); ++i) {
			String glyph = String.valueOf(text.charAt(i));
			double phase = time / 200.0 + i * 0.6;
			// Maps sin from [-1, 1] to [0, 1] for shimmerColor.
			double wave = (Math.sin(phase) + 1.0) / 2.0;
			int color = this.shimmerColor(wave);
			graphics.method_51433(this.field_22793, glyph, cursorX, y, color, false);
			cursorX += this.field_22793.method_1727(glyph);
		}
	}

	/**
	 * Linear blend per channel from (200, 155, 0) at t = 0 to (255, 242, 153) at t = 1, packed as
	 * opaque ARGB; t = 0.5 gives (228, 199, 77).
	 */
	private int shimmerColor(double t) {
		int baseR = 200;
		int baseG = 155;
		int baseB = 0;
		int highR = 255;
		int highG = 242;
		int highB = 153;
		int r = (int) Math.round(baseR + (highR - baseR) * t);
		int g = (int) Math.round(baseG + (highG - baseG) * t);
		int b = (int) Math.round(baseB + (highB - baseB) * t);
		return 0xFF000000 | (r << 16) | (g << 8) | b;
	}

	/**
	 * The hit box spans the centred link text and one font line in height.
	 */
	private boolean isDownloadLinkHovered(int mouseX, int mouseY, int centerX, int linkY) {
		int linkWidth = this.field_22793.method_1727(CREDITS_DOWNLOAD_LINK);
		return CustomUiRenderer.isHovered(mouseX, mouseY, centerX - linkWidth / 2, linkY, linkWidth,
			this.field_22793.field_2042);
	}

	/**
	 * Each failure only logs a warning: no desktop support, no browse action, or an exception from
	 * the browse call.
	 */
	private void openDownloadLink() {
		try {
			if (!Desktop.isDesktopSupported()) {
				LOGGER.warn("Cannot open official download link: java.awt.Desktop is not supported on this platform");
				return;
			}
			Desktop desktop = Desktop.getDesktop();
			if (!desktop.isSupported(Desktop.Action.BROWSE)) {
				LOGGER.warn("Cannot open official download link: BROWSE action is not supported on this platform");
				return;
			}
			desktop.browse(URI.create(CREDITS_DOWNLOAD_LINK));
		} catch (Exception e) {
			LOGGER.warn("Failed to open official download link", e);
		}
	}

	/**
	 * Draws the fixed volume slider, then lays out the scrollable controls in unscrolled
	 * coordinates and draws them shifted by settingsScroll. The press handler repeats this layout,
	 * so any offset changed here must change there too.
	 */
	private void renderSettingsPage(class_332 graphics, int mouseX, int mouseY, int panelX, int panelY) {
		AlarmConfig config = AlarmConfigManager.getInstance().getConfig();
		int bodyX = panelX + 10;
		int bodyY = panelY + LIST_TOP_PADDING;
		int bodyWidth = PANEL_WIDTH - 20;
		int bodyHeight = PANEL_HEIGHT - 48;
		CustomUiRenderer.fillPanel(graphics, bodyX, bodyY, bodyWidth, bodyHeight);

		int contentX = bodyX + 12;
		int contentWidth = bodyWidth - 24;

		int volumeLabelY = bodyY + 14;
		graphics.method_51433(this.field_22793, "Alarm Volume", contentX, volumeLabelY, CustomUiRenderer.TEXT_MUTED, false);
		// Volume is a 1–100 percentage; the fill width is proportional, so 50% on the 436 px track
		// fills 218 px.
		int volumePercent = config.getAlarmVolume();
		String volumeLabel = volumePercent + "%";
		graphics.method_51433(this.field_22793, volumeLabel,
			contentX + contentWidth - this.field_22793.method_1727(volumeLabel), volumeLabelY, CustomUiRenderer.TEXT_PRIMARY, false);

		int trackY = volumeLabelY + 14;
		graphics.method_25294(contentX, trackY, contentX + contentWidth, trackY + 8, CustomUiRenderer.SLIDER_TRACK);
		int fillWidth = (int) (contentWidth * (volumePercent / 100.0));
		graphics.method_25294(contentX, trackY, contentX + fillWidth, trackY + 8, CustomUiRenderer.SLIDER_FILL);
		int knobX = contentX + fillWidth - 4;
		graphics.method_25294(knobX, trackY - 2, knobX + 8, trackY + 10, CustomUiRenderer.TEXT_PRIMARY);

		// Scrollable area starts 22 px below the volume track and ends 8 px above the body bottom:
		// 292 - 50 - 8 = 234 px visible.
		int scrollableTop = trackY + 22;
		int scissorBottom = bodyY + bodyHeight - 8;

		// Layout in unscrolled coordinates; the scroll offset is applied when drawing.
		int toggleWidth = 36;
		int toggleHeight = 16;
		int muteSectionY = scrollableTop;
		boolean muteAll = config.isMuteAll();
		int messageSectionY = muteSectionY + toggleHeight + 8;
		boolean messageEnabled = config.isMessageOnAlarmEnabled();
		int highlightSectionY = messageSectionY + toggleHeight + 8;
		boolean highlightEnabled = config.isHighlightEnabled();
		int highlightColorLabelY = highlightSectionY + toggleHeight + 8;
		int highlightSwatchY = highlightColorLabelY + 12;
		int highlightSwatchSize = 18;
		int highlightSwatchGap = 5;
		// Without the colour row the highlight section ends at its toggle, so the message controls
		// move up by 38 px.
		int highlightBottomY = highlightEnabled ? highlightSwatchY + highlightSwatchSize
			: highlightSectionY + toggleHeight;
		int contentBottom = highlightBottomY;

		// Message controls stack below the highlight section: label, 18 px text box, colour label,
		// swatches, display-type label, type buttons, then the typewriter toggle, each with fixed
		// gaps.
		int fieldLabelY = highlightBottomY + 18;
		int fieldY = fieldLabelY + 12;
		int fieldHeight = 18;
		int colorLabelY = fieldY + fieldHeight + 10;
		int swatchY = colorLabelY + 12;
		int swatchSize = 18;
		int swatchGap = 5;
		int typeLabelY = swatchY + swatchSize + 12;
		int typeButtonY = typeLabelY + 12;
		int typeButtonGap = 4;
		// Splits the content width evenly among the display types after subtracting the 4 px gaps
		// between them.
		int typeButtonWidth = (contentWidth - (MessageDisplayType.COUNT - 1) * typeButtonGap) / MessageDisplayType.COUNT;
		int typeButtonHeight = 18;
		int typewriterY = typeButtonY + typeButtonHeight + 12;
		if (messageEnabled) {
			contentBottom = typewriterY + toggleHeight;
		} else if (this.alarmMessageBox != null) {
			this.alarmMessageBox.method_25365(false);
		}

		// Worked example with highlight and messages both on: the content ends 260 px below
		// scrollableTop, giving 272 px of content, so against 234 visible px the scroll may reach
		// 38.
		this.settingsContentHeight = contentBottom - scrollableTop + 12;
		int visibleHeight = scissorBottom - scrollableTop;
		int maxScroll = Math.max(0, this.settingsContentHeight - visibleHeight);
		this.settingsScroll = Math.clamp(this.settingsScroll, 0, maxScroll);
		int scroll = this.settingsScroll;

		// The rectangle passed to method_44379 spans the scrollable area and is closed by
		// method_44380 at the end; every control inside is drawn at its layout y minus scroll.
		graphics.method_44379(bodyX, scrollableTop, bodyX + bodyWidth, scissorBottom);

		CustomUiRenderer.fillToggle(graphics, contentX, muteSectionY - scroll, toggleWidth, toggleHeight, muteAll);
		graphics.method_51433(this.field_22793, "Mute All", contentX + toggleWidth + 8, muteSectionY - scroll + 4, CustomUiRenderer.TEXT_PRIMARY,
			false);

		CustomUiRenderer.fillToggle(graphics, contentX, messageSectionY - scroll, toggleWidth, toggleHeight, messageEnabled);
		graphics.method_51433(this.field_22793, "Message On Alarm", contentX + toggleWidth + 8, messageSectionY - scroll + 4,
			CustomUiRenderer.TEXT_PRIMARY, false);

		CustomUiRenderer.fillToggle(graphics, contentX, highlightSectionY - scroll, toggleWidth, toggleHeight, highlightEnabled);
		graphics.method_51433(this.field_22793, "Durability Highlight", contentX + toggleWidth + 8,
			highlightSectionY - scroll + 4, CustomUiRenderer.TEXT_PRIMARY, false);

		if (highlightEnabled) {
			graphics.method_51433(this.field_22793, "Highlight Color", contentX, highlightColorLabelY - scroll, CustomUiRenderer.TEXT_MUTED, false);
			HighlightColor selectedHighlight = config.getHighlightColor();
			for (int i = 0; i < HighlightColor.COUNT; ++i) {
				HighlightColor color = HighlightColor.fromIndex(i);
				int swatchX = contentX + i * (highlightSwatchSize + highlightSwatchGap);
				int swatchDrawY = highlightSwatchY - scroll;
				boolean swatchSelected = color == selectedHighlight;
				boolean swatchHovered = CustomUiRenderer.isHovered(mouseX, mouseY, swatchX, swatchDrawY, highlightSwatchSize,
					highlightSwatchSize);
				graphics.method_25294(swatchX, swatchDrawY, swatchX + highlightSwatchSize, swatchDrawY + highlightSwatchSize,
					0xFF000000 | color.getRgb());
				// A 2 px ring of four thin rectangles marks a swatch: bright when selected, muted
				// when only hovered.
				if (swatchSelected || swatchHovered) {
					int borderColor = swatchSelected ? CustomUiRenderer.TEXT_PRIMARY : CustomUiRenderer.TEXT_MUTED;
					graphics.method_25294(swatchX - 2, swatchDrawY - 2, swatchX + highlightSwatchSize + 2, swatchDrawY - 1, borderColor);
					graphics.method_25294(swatchX - 2, swatchDrawY + highlightSwatchSize + 1, swatchX + highlightSwatchSize + 2,
						swatchDrawY + highlightSwatchSize + 2, borderColor);
					graphics.method_25294(swatchX - 2, swatchDrawY - 2, swatchX - 1, swatchDrawY + highlightSwatchSize + 2, borderColor);
					graphics.method_25294(swatchX + highlightSwatchSize + 1, swatchDrawY - 2, swatchX + highlightSwatchSize + 2,
						swatchDrawY + highlightSwatchSize + 2, borderColor);
				}
			}
		}

		if (messageEnabled) {
			graphics.method_51433(this.field_22793, "Message", contentX, fieldLabelY - scroll, CustomUiRenderer.TEXT_MUTED, false);
			// The box is moved to the scrolled position each draw, so its own hit area follows the
			// scroll.
			this.ensureAlarmMessageBox(contentX, fieldY - scroll, contentWidth);
			this.alarmMessageBox.method_25394(graphics, mouseX, mouseY, 0.0F);

			graphics.method_51433(this.field_22793, "Color", contentX, colorLabelY - scroll, CustomUiRenderer.TEXT_MUTED, false);
			MessageColor selectedColor = config.getAlarmMessageColor();
			for (int i = 0; i < MessageColor.COUNT; ++i) {
				MessageColor color = MessageColor.fromIndex(i);
				int swatchX = contentX + i * (swatchSize + swatchGap);
				int swatchDrawY = swatchY - scroll;
				boolean swatchSelected = color == selectedColor;
				boolean swatchHovered = CustomUiRenderer.isHovered(mouseX, mouseY, swatchX, swatchDrawY, swatchSize, swatchSize);
				graphics.method_25294(swatchX, swatchDrawY, swatchX + swatchSize, swatchDrawY + swatchSize, 0xFF000000 | color.getRgb());
				if (swatchSelected || swatchHovered) {
					int borderColor = swatchSelected ? CustomUiRenderer.TEXT_PRIMARY : CustomUiRenderer.TEXT_MUTED;
					graphics.method_25294(swatchX - 2, swatchDrawY - 2, swatchX + swatchSize + 2, swatchDrawY - 1, borderColor);
					graphics.method_25294(swatchX - 2, swatchDrawY + swatchSize + 1, swatchX + swatchSize + 2, swatchDrawY + swatchSize + 2, borderColor);
					graphics.method_25294(swatchX - 2, swatchDrawY - 2, swatchX - 1, swatchDrawY + swatchSize + 2, borderColor);
					graphics.method_25294(swatchX + swatchSize + 1, swatchDrawY - 2, swatchX + swatchSize + 2, swatchDrawY + swatchSize + 2, borderColor);
				}
			}

			graphics.method_51433(this.field_22793, "Display As", contentX, typeLabelY - scroll, CustomUiRenderer.TEXT_MUTED, false);
			MessageDisplayType selectedType = config.getAlarmMessageType();
			for (int i = 0; i < MessageDisplayType.COUNT; ++i) {
				MessageDisplayType type = MessageDisplayType.fromIndex(i);
				int typeButtonX = contentX + i * (typeButtonWidth + typeButtonGap);
				int typeButtonDrawY = typeButtonY - scroll;
				boolean typeSelected = type == selectedType;
				boolean typeHovered = CustomUiRenderer.isHovered(mouseX, mouseY, typeButtonX, typeButtonDrawY, typeButtonWidth,
					typeButtonHeight);
				int typeColor = typeSelected ? CustomUiRenderer.ALARM_SELECTED : (typeHovered ? CustomUiRenderer.ALARM_HOVER : CustomUiRenderer.ALARM_IDLE);
				CustomUiRenderer.fillButton(graphics, typeButtonX, typeButtonDrawY, typeButtonWidth, typeButtonHeight,
					typeColor, typeHovered);
				graphics.method_25300(this.field_22793, type.getDisplayName(), typeButtonX + typeButtonWidth / 2,
					typeButtonDrawY + 5, CustomUiRenderer.TEXT_PRIMARY);
			}

			boolean typewriterEnabled = config.isAlarmMessageTypewriter();
			CustomUiRenderer.fillToggle(graphics, contentX, typewriterY - scroll, toggleWidth, toggleHeight, typewriterEnabled);
			graphics.method_51433(this.field_22793, "Typewriter Animation", contentX + toggleWidth + 8, typewriterY - scroll + 4,
				CustomUiRenderer.TEXT_PRIMARY, false);
		}

		graphics.method_44380();
	}

	/**
	 * Builds the message box once with a 128 character limit, seeded from the stored message text;
	 * later calls only reposition it.
	 */
	private void ensureAlarmMessageBox(int x, int y, int width) {
		AlarmConfig config = AlarmConfigManager.getInstance().getConfig();
		if (this.alarmMessageBox == null) {
			this.alarmMessageBox = new class_342(this.field_22793, x, y, width, 18, class_2561.method_43470("Alarm message"));
			this.alarmMessageBox.method_1880(128);
			this.alarmMessageBox.method_1852(config.getAlarmMessageText());
		} else {
			this.alarmMessageBox.method_46421(x);
			this.alarmMessageBox.method_46419(y);
		}
	}

	/**
	 * Maps pointer x onto the track, clamped to 0–100%, but stores at least 1, so dragging past
	 * the left end gives 1% rather than silence. Example: on the 436 px track, 109 px in gives
	 * round(25.0) = 25%.
	 */
	private void updateAlarmVolumeFromMouse(int sliderX, int sliderWidth, double mouseX) {
		double fraction = (mouseX - sliderX) / sliderWidth;
		int percent = (int) Math.round(Math.clamp(fraction, 0.0, 1.0) * 100.0);
		AlarmConfigManager.getInstance().getConfig().setAlarmVolume(Math.max(1, percent));
	}

	/**
	 * Draws the editor for editingEntry in a fixed top-down order; each y offset here is repeated
	 * in the press handler's hit tests.
	 */
	private void renderEntryEditor(class_332 graphics, int mouseX, int mouseY, int detailX, int detailY, int detailWidth,
		int detailHeight) {
		graphics.method_51433(this.field_22793, this.editingEntry.getDisplayName(), detailX + 10, detailY + 8, CustomUiRenderer.TEXT_PRIMARY, false);
		graphics.method_51427(this.editingEntry.createIconStack(), detailX + detailWidth - 24, detailY + 4);

		// The durability line appears only when the client and its field_1724 exist, and reports
		// the carried stack of this item with the lowest durability.
		if (this.field_22787 != null && this.field_22787.field_1724 != null) {
			class_1799 carried = DurabilityUtil.findLowestDurabilityStack(this.field_22787.field_1724, this.editingEntry.getItem())
				.orElse(class_1799.field_8037);
			if (carried.method_7960()) {
				graphics.method_51433(this.field_22793, "Not in inventory", detailX + 10, detailY + 24, CustomUiRenderer.TEXT_MUTED, false);
			} else {
				graphics.method_51433(this.field_22793,
					"Current durability: " + DurabilityUtil.getDurabilityPercent(carried) + "%", detailX + 10, detailY + 24,
					CustomUiRenderer.TEXT_MUTED, false);
			}
		}

		int toggleX = detailX + 10;
		int toggleY = detailY + 44;
		CustomUiRenderer.fillToggle(graphics, toggleX, toggleY, 36, 16, this.editingEntry.isEnabled());
		graphics.method_51433(this.field_22793, "Enabled", toggleX + 44, toggleY + 4, CustomUiRenderer.TEXT_PRIMARY, false);

		int sliderX = detailX + 10;
		int sliderY = detailY + 72;
		int sliderWidth = detailWidth - 20;
		graphics.method_51433(this.field_22793, "Alert below", sliderX, sliderY, CustomUiRenderer.TEXT_MUTED, false);
		graphics.method_51433(this.field_22793, this.editingEntry.getThresholdPercent() + "%", sliderX + sliderWidth - 28,
			sliderY, CustomUiRenderer.TEXT_PRIMARY, false);

		int trackY = sliderY + 14;
		graphics.method_25294(sliderX, trackY, sliderX + sliderWidth, trackY + 8, CustomUiRenderer.SLIDER_TRACK);
		// The threshold is a 0–100 percentage drawn as a proportional fill; the knob is centred on
		// the fill end, so at 0% it overhangs the track start by 4 px.
		int fillWidth = (int) (sliderWidth * (this.editingEntry.getThresholdPercent() / 100.0));
		graphics.method_25294(sliderX, trackY, sliderX + fillWidth, trackY + 8, CustomUiRenderer.SLIDER_FILL);
		int knobX = sliderX + fillWidth - 4;
		graphics.method_25294(knobX, trackY - 2, knobX + 8, trackY + 10, CustomUiRenderer.TEXT_PRIMARY);

		int alarmY = trackY + 22;
		graphics.method_51433(this.field_22793, "Alarm sound", detailX + 10, alarmY, CustomUiRenderer.TEXT_MUTED, false);
		int alarmGridY = alarmY + 14;
		int alarmButtonWidth = 49;
		int alarmButtonHeight = 18;
		int alarmGap = 4;
		// Sound buttons form a grid of 5 columns: index 7 lands in column 2, row 1, at x + 106 and
		// y + 22. Five 49 px buttons with 4 px gaps need 261 px, within the 262 px editor width.
		for (int alarmIndex = 0; alarmIndex < AlarmSound.COUNT; ++alarmIndex) {
			int column = alarmIndex % 5;
			int row = alarmIndex / 5;
			int buttonX = detailX + 10 + column * (alarmButtonWidth + alarmGap);
			int buttonY = alarmGridY + row * (alarmButtonHeight + alarmGap);
			boolean selectedAlarm = this.editingEntry.getAlarmIndex() == alarmIndex;
			boolean hoveredAlarm = CustomUiRenderer.isHovered(mouseX, mouseY, buttonX, buttonY, alarmButtonWidth,
				alarmButtonHeight);
			int alarmColor = selectedAlarm ? CustomUiRenderer.ALARM_SELECTED : (hoveredAlarm ? CustomUiRenderer.ALARM_HOVER : CustomUiRenderer.ALARM_IDLE);
			CustomUiRenderer.fillButton(graphics, buttonX, buttonY, alarmButtonWidth, alarmButtonHeight, alarmColor,
				hoveredAlarm);
			AlarmSound sound = AlarmSound.fromIndex(alarmIndex);
			String label = sound.getDisplayName();
			graphics.method_25300(this.field_22793, label, buttonX + alarmButtonWidth / 2, buttonY + 5, CustomUiRenderer.TEXT_PRIMARY);
		}

		// Playback controls start below two rows of sound buttons, a fixed 2 × 22 px, whatever
		// AlarmSound.COUNT is.
		int playModeY = alarmGridY + 2 * (alarmButtonHeight + alarmGap) + 6;
		graphics.method_51433(this.field_22793, "Playback", detailX + 10, playModeY, CustomUiRenderer.TEXT_MUTED, false);
		int playModeButtonY = playModeY + 12;
		// The play mode buttons split the editor width in two around one 4 px gap.
		int playModeButtonWidth = (detailWidth - 20 - alarmGap) / 2;
		int playModeButtonHeight = 18;
		for (int modeIndex = 0; modeIndex < AlarmPlayMode.COUNT; ++modeIndex) {
			AlarmPlayMode mode = AlarmPlayMode.fromIndex(modeIndex);
			int buttonX = detailX + 10 + modeIndex * (playModeButtonWidth + alarmGap);
			boolean selectedMode = this.editingEntry.getPlayMode() == mode;
			boolean hoveredMode = CustomUiRenderer.isHovered(mouseX, mouseY, buttonX, playModeButtonY,
				playModeButtonWidth, playModeButtonHeight);
			int modeColor = selectedMode ? CustomUiRenderer.ALARM_SELECTED : (hoveredMode ? CustomUiRenderer.ALARM_HOVER : CustomUiRenderer.ALARM_IDLE);
			CustomUiRenderer.fillButton(graphics, buttonX, playModeButtonY, playModeButtonWidth,
				playModeButtonHeight, modeColor, hoveredMode);
			graphics.method_25300(this.field_22793, mode.getDisplayName(), buttonX + playModeButtonWidth / 2,
				playModeButtonY + 5, CustomUiRenderer.TEXT_PRIMARY);
		}

		int durationY = playModeButtonY + playModeButtonHeight + 10;
		// The same space holds the stop-after slider for STOP_AFTER_TIME and the silence keybind
		// button for every other mode; the press handler makes the same choice.
		if (this.editingEntry.getPlayMode() == AlarmPlayMode.STOP_AFTER_TIME) {
			int durationSliderX = detailX + 10;
			int durationSliderWidth = detailWidth - 20;
			graphics.method_51433(this.field_22793, "Stop after", durationSliderX, durationY, CustomUiRenderer.TEXT_MUTED, false);
			String durationLabel = this.editingEntry.getStopAfterSeconds() + "s";
			graphics.method_51433(this.field_22793, durationLabel,
				durationSliderX + durationSliderWidth - this.field_22793.method_1727(durationLabel), durationY, CustomUiRenderer.TEXT_PRIMARY,
				false);

			int durationTrackY = durationY + 14;
			graphics.method_25294(durationSliderX, durationTrackY, durationSliderX + durationSliderWidth,
				durationTrackY + 8, CustomUiRenderer.SLIDER_TRACK);
			int durationMax = 59;
			// Seconds run from 1 to 60, so the fill is (seconds - 1) / 59: 1 s draws no fill and
			// 60 s fills the track.
			double durationFraction = (this.editingEntry.getStopAfterSeconds() - 1) / (double) durationMax;
			int durationFillWidth = (int) (durationSliderWidth * durationFraction);
			graphics.method_25294(durationSliderX, durationTrackY, durationSliderX + durationFillWidth,
				durationTrackY + 8, CustomUiRenderer.SLIDER_FILL);
			int durationKnobX = durationSliderX + durationFillWidth - 4;
			graphics.method_25294(durationKnobX, durationTrackY - 2, durationKnobX + 8, durationTrackY + 10, CustomUiRenderer.TEXT_PRIMARY);
		} else {
			this.renderSilenceKeybindControl(graphics, mouseX, mouseY, detailX, durationY, detailWidth);
		}

		int previewX = detailX + detailWidth - 92;
		// Preview sits at the editor's bottom right, 28 px above the body bottom.
		int previewY = detailY + detailHeight - 28;
		this.drawHeaderButton(graphics, mouseX, mouseY, previewX, previewY, 82, 18, "Preview");
	}

	/**
	 * Shows the silence key button: a prompt while waiting for a key, "Not Bound" when
	 * DaldeVioClient returns no mapping or its method_1415 check is true, otherwise the key's
	 * name.
	 */
	private void renderSilenceKeybindControl(class_332 graphics, int mouseX, int mouseY, int detailX, int rowY,
		int detailWidth) {
		graphics.method_51433(this.field_22793, "Silence keybind", detailX + 10, rowY, CustomUiRenderer.TEXT_MUTED, false);

		int buttonX = detailX + 10;
		int buttonY = rowY + 12;
		int buttonWidth = detailWidth - 20;
		int buttonHeight = 18;
		class_304 silenceKey = DaldeVioClient.getSilenceAlarmKey();
		String label;
		if (this.listeningForSilenceKeybind) {
			label = "> Press a key... <";
		} else if (silenceKey == null || silenceKey.method_1415()) {
			label = "Not Bound";
		} else {
			label = silenceKey.method_16007().getString();
		}
		boolean hovered = CustomUiRenderer.isHovered(mouseX, mouseY, buttonX, buttonY, buttonWidth, buttonHeight);
		int color = this.listeningForSilenceKeybind ? CustomUiRenderer.ALARM_SELECTED : (hovered ? CustomUiRenderer.ALARM_HOVER : CustomUiRenderer.ALARM_IDLE);
		CustomUiRenderer.fillButton(graphics, buttonX, buttonY, buttonWidth, buttonHeight, color,
			hovered || this.listeningForSilenceKeybind);
		graphics.method_25300(this.field_22793, label, buttonX + buttonWidth / 2, buttonY + 5, CustomUiRenderer.TEXT_PRIMARY);
		graphics.method_51433(this.field_22793, "Rings until you press this, or the item is repaired", detailX + 10,
			buttonY + buttonHeight + 6, CustomUiRenderer.TEXT_MUTED, false);
	}

	/**
	 * Press handler with a fixed priority: keybind capture, then non-zero buttons to the
	 * superclass, then the popup, header buttons, the current page, list rows, list buttons and
	 * finally editor controls. The first match returns true, so an overlapping control lower in
	 * the order is never reached.
	 */
	@Override
	public boolean method_25402(class_11909 event, boolean doubleClick) {
		if (this.listeningForSilenceKeybind) {
			// Any mouse button, including non-zero ones, becomes the silence key while listening.
			this.bindSilenceKeybind(class_3675.class_307.field_1672.method_1447(event.method_74245()));
			return true;
		}

		if (event.method_74245() != 0) {
			return super.method_25402(event, doubleClick);
		}

		int mouseX = (int) event.comp_4798();
		int mouseY = (int) event.comp_4799();
		// The popup covers the screen, so it takes every left click while open, even clicks
		// outside it.
		if (this.customSoundPopupOpen) {
			this.handleCustomSoundPopupClick(mouseX, mouseY);
			return true;
		}
		int panelX = (this.field_22789 - PANEL_WIDTH) / 2;
		int panelY = (this.field_22790 - PANEL_HEIGHT) / 2;

		if (this.clickHeaderButton(mouseX, mouseY, panelX + PANEL_WIDTH - 54, panelY + 8, 42, 16)) {
			this.method_25419();
			return true;
		}

		// On credits this returns to the main page; otherwise it toggles settings and resets its
		// scroll to the top.
		if (this.clickHeaderButton(mouseX, mouseY, panelX + PANEL_WIDTH - 104, panelY + 8, 46, 16)) {
			if (this.creditsOpen) {
				this.creditsOpen = false;
			} else {
				this.settingsOpen = !this.settingsOpen;
				this.settingsScroll = 0;
			}
			return true;
		}

		if (!this.settingsOpen && !this.creditsOpen
			&& this.clickHeaderButton(mouseX, mouseY, panelX + PANEL_WIDTH - 152, panelY + 8, 44, 16)) {
			this.creditsOpen = true;
			return true;
		}

		if (this.creditsOpen) {
			int bodyX = panelX + 10;
			int bodyY = panelY + LIST_TOP_PADDING;
			int bodyWidth = PANEL_WIDTH - 20;
			int bodyHeight = PANEL_HEIGHT - 48;
			int centerX = bodyX + bodyWidth / 2;
			int centerY = bodyY + bodyHeight / 2;

			int lineY = centerY - 14;
			int linkY = lineY + 26 + 14;
			// Every click on the credits page is consumed; only one on the link opens the browser.
			if (this.isDownloadLinkHovered(mouseX, mouseY, centerX, linkY)) {
				this.openDownloadLink();
			}
			return true;
		}

		if (this.settingsOpen) {
			AlarmConfig config = AlarmConfigManager.getInstance().getConfig();
			int bodyX = panelX + 10;
			int bodyY = panelY + LIST_TOP_PADDING;
			int bodyWidth = PANEL_WIDTH - 20;
			int bodyHeight = PANEL_HEIGHT - 48;
			int contentX = bodyX + 12;
			int contentWidth = bodyWidth - 24;

			int volumeLabelY = bodyY + 14;
			int trackY = volumeLabelY + 14;
			// The hit area extends 4 px above and below the 8 px track; pressing sets the value at
			// once and starts a drag.
			if (CustomUiRenderer.isHovered(mouseX, mouseY, contentX, trackY - 4, contentWidth, 16)) {
				this.draggingVolumeSlider = true;
				this.updateAlarmVolumeFromMouse(contentX, contentWidth, event.comp_4798());
				return true;
			}

			int scrollableTop = trackY + 22;
			int scissorBottom = bodyY + bodyHeight - 8;
			// Clicks outside the scrollable area are consumed, so controls scrolled out of view
			// cannot be hit.
			if (mouseY < scrollableTop || mouseY >= scissorBottom) {
				return true;
			}

			int toggleWidth = 36;
			int toggleHeight = 16;
			int scroll = this.settingsScroll;
			// Starting from the scrolled top makes every later y here a screen position, unlike
			// the draw, which subtracts scroll per control.
			int muteSectionY = scrollableTop - scroll;
			if (CustomUiRenderer.isHovered(mouseX, mouseY, contentX, muteSectionY, toggleWidth, toggleHeight)) {
				config.setMuteAll(!config.isMuteAll());
				AlarmConfigManager.getInstance().save();
				return true;
			}

			int messageSectionY = muteSectionY + toggleHeight + 8;
			if (CustomUiRenderer.isHovered(mouseX, mouseY, contentX, messageSectionY, toggleWidth, toggleHeight)) {
				config.setMessageOnAlarmEnabled(!config.isMessageOnAlarmEnabled());
				AlarmConfigManager.getInstance().save();
				return true;
			}

			int highlightSectionY = messageSectionY + toggleHeight + 8;
			if (CustomUiRenderer.isHovered(mouseX, mouseY, contentX, highlightSectionY, toggleWidth, toggleHeight)) {
				config.setHighlightEnabled(!config.isHighlightEnabled());
				AlarmConfigManager.getInstance().save();
				return true;
			}
			// Tracks where the highlight section ends so the message controls below line up with
			// the draw.
			int highlightBottomY = highlightSectionY + toggleHeight;
			if (config.isHighlightEnabled()) {
				int highlightColorLabelY = highlightSectionY + toggleHeight + 8;
				int highlightSwatchY = highlightColorLabelY + 12;
				int highlightSwatchSize = 18;
				int highlightSwatchGap = 5;
				for (int i = 0; i < HighlightColor.COUNT; ++i) {
					int swatchX = contentX + i * (highlightSwatchSize + highlightSwatchGap);
					if (CustomUiRenderer.isHovered(mouseX, mouseY, swatchX, highlightSwatchY, highlightSwatchSize, highlightSwatchSize)) {
						config.setHighlightColor(HighlightColor.fromIndex(i));
						AlarmConfigManager.getInstance().save();
						return true;
					}
				}
				highlightBottomY = highlightSwatchY + highlightSwatchSize;
			}

			// With messages off nothing below can be hit, so the click is consumed here.
			if (!config.isMessageOnAlarmEnabled()) {
				return true;
			}

			// 10 + 8 gives the same 18 px gap the draw uses between the highlight section and the
			// message label.
			int fieldLabelY = highlightBottomY + 10 + 8;
			int fieldY = fieldLabelY + 12;
			int fieldHeight = 18;
			// A click on the box calls method_25365(true) on it and a click anywhere else on this
			// page calls method_25365(false); the click then continues to the swatch tests.
			if (this.alarmMessageBox != null) {
				if (CustomUiRenderer.isHovered(mouseX, mouseY, contentX, fieldY, contentWidth, fieldHeight)) {
					this.alarmMessageBox.method_25365(true);
				} else {
					this.alarmMessageBox.method_25365(false);
				}
			}

			int colorLabelY = fieldY + fieldHeight + 10;
			int swatchY = colorLabelY + 12;
			int swatchSize = 18;
			int swatchGap = 5;
			for (int i = 0; i < MessageColor.COUNT; ++i) {
				int swatchX = contentX + i * (swatchSize + swatchGap);
				if (CustomUiRenderer.isHovered(mouseX, mouseY, swatchX, swatchY, swatchSize, swatchSize)) {
					config.setAlarmMessageColor(MessageColor.fromIndex(i));
					AlarmConfigManager.getInstance().save();
					return true;
				}
			}

			int typeLabelY = swatchY + swatchSize + 12;
			int typeButtonY = typeLabelY + 12;
			int typeButtonGap = 4;
			int typeButtonWidth = (contentWidth - (MessageDisplayType.COUNT - 1) * typeButtonGap) / MessageDisplayType.COUNT;
			int typeButtonHeight = 18;
			for (int i = 0; i < MessageDisplayType.COUNT; ++i) {
				int typeButtonX = contentX + i * (typeButtonWidth + typeButtonGap);
				if (CustomUiRenderer.isHovered(mouseX, mouseY, typeButtonX, typeButtonY, typeButtonWidth, typeButtonHeight)) {
					config.setAlarmMessageType(MessageDisplayType.fromIndex(i));
					AlarmConfigManager.getInstance().save();
					return true;
				}
			}

			int typewriterY = typeButtonY + typeButtonHeight + 12;
			if (CustomUiRenderer.isHovered(mouseX, mouseY, contentX, typewriterY, toggleWidth, toggleHeight)) {
				config.setAlarmMessageTypewriter(!config.isAlarmMessageTypewriter());
				AlarmConfigManager.getInstance().save();
				return true;
			}

			// Any other click on the settings page is consumed so it never reaches the list or
			// editor code below.
			return true;
		}

		int listX = panelX + 10;
		int listY = panelY + LIST_TOP_PADDING;
		int listHeight = PANEL_HEIGHT - 48;
		int rowStartY = listY + 20;
		int listContentHeight = listHeight - 56;
		int visibleRows = listContentHeight / ROW_HEIGHT;

		// A press on a row only arms a drag; selection happens on release if no drag started.
		List<MonitoredItemEntry> entries = AlarmConfigManager.getInstance().getConfig().getEntries();
		// Only rows that are drawn can be pressed; the press records the candidate, start y and
		// its own index as the first drop target.
		for (int row = 0; row < visibleRows; ++row) {
			int entryIndex = row + this.listScroll;
			if (entryIndex >= entries.size()) break;
			int rowY = rowStartY + row * ROW_HEIGHT;
			if (!CustomUiRenderer.isHovered(mouseX, mouseY, listX + 4, rowY,
				LIST_WIDTH - 8, ROW_HEIGHT - 2)) continue;
			this.dragCandidateEntryId = entries.get(entryIndex).getId();
			this.dragStartY = mouseY;
			this.dragTargetIndex = entryIndex;
			return true;
		}

		int buttonY = listY + listHeight - 28;
		if (this.clickHeaderButton(mouseX, mouseY, listX + 6, buttonY, 48, 18)) {
			this.quickAddHeldItem();
			return true;
		}
		if (this.clickHeaderButton(mouseX, mouseY, listX + 58, buttonY, 56, 18)) {
			this.openItemPicker();
			return true;
		}
		if (this.clickHeaderButton(mouseX, mouseY, listX + 118, buttonY, 48, 18)) {
			this.removeSelectedEntry();
			return true;
		}

		// Editor hit tests reuse the draw offsets: toggle at +44, threshold track at +86, sound
		// grid at +122, playback buttons after two grid rows.
		if (this.editingEntry != null) {
			int detailX = panelX + LIST_WIDTH + 18;
			int detailY = panelY + LIST_TOP_PADDING;
			int detailWidth = PANEL_WIDTH - LIST_WIDTH - 28;
			int detailHeight = PANEL_HEIGHT - 48;
			if (CustomUiRenderer.isHovered(mouseX, mouseY, detailX + 10, detailY + 44, 36, 16)) {
				this.editingEntry.setEnabled(!this.editingEntry.isEnabled());
				this.saveConfig();
				return true;
			}

			int sliderX = detailX + 10;
			int sliderY = detailY + 72;
			int sliderWidth = detailWidth - 20;
			int trackY = sliderY + 14;
			if (CustomUiRenderer.isHovered(mouseX, mouseY, sliderX, trackY - 4, sliderWidth, 16)) {
				this.draggingThresholdSlider = true;
				this.updateThresholdFromMouse(sliderX, sliderWidth, event.comp_4798());
				return true;
			}

			int alarmY = trackY + 22;
			int alarmGridY = alarmY + 14;
			int alarmButtonWidth = 49;
			int alarmButtonHeight = 18;
			int alarmGap = 4;
			for (int alarmIndex = 0; alarmIndex < AlarmSound.COUNT; ++alarmIndex) {
				int column = alarmIndex % 5;
				int row = alarmIndex / 5;
				int alarmButtonX = detailX + 10 + column * (alarmButtonWidth + alarmGap);
				int alarmButtonY = alarmGridY + row * (alarmButtonHeight + alarmGap);
				if (!CustomUiRenderer.isHovered(mouseX, mouseY, alarmButtonX, alarmButtonY, alarmButtonWidth,
					alarmButtonHeight)) continue;
				// The custom sound button opens the popup in upload mode instead of selecting the
				// index; the entry switches to it only once a path is applied.
				if (AlarmSound.fromIndex(alarmIndex).isCustom()) {
					this.customSoundPopupOpen = true;
					this.manualPathEntryOpen = false;
					this.manualPathError = null;
				} else {
					this.editingEntry.setAlarmIndex(alarmIndex);
					this.saveConfig();
				}
				return true;
			}

			int playModeY = alarmGridY + 2 * (alarmButtonHeight + alarmGap) + 6;
			int playModeButtonY = playModeY + 12;
			int playModeButtonWidth = (detailWidth - 20 - alarmGap) / 2;
			int playModeButtonHeight = 18;
			for (int modeIndex = 0; modeIndex < AlarmPlayMode.COUNT; ++modeIndex) {
				int modeButtonX = detailX + 10 + modeIndex * (playModeButtonWidth + alarmGap);
				if (!CustomUiRenderer.isHovered(mouseX, mouseY, modeButtonX, playModeButtonY, playModeButtonWidth,
					playModeButtonHeight)) continue;
				this.editingEntry.setPlayMode(AlarmPlayMode.fromIndex(modeIndex));
				this.saveConfig();
				return true;
			}

			// Only the control that is drawn for the current play mode is tested, matching
			// renderEntryEditor.
			if (this.editingEntry.getPlayMode() == AlarmPlayMode.STOP_AFTER_TIME) {
				int durationY = playModeButtonY + playModeButtonHeight + 10;
				int durationSliderX = detailX + 10;
				int durationSliderWidth = detailWidth - 20;
				int durationTrackY = durationY + 14;
				if (CustomUiRenderer.isHovered(mouseX, mouseY, durationSliderX, durationTrackY - 4, durationSliderWidth, 16)) {
					this.draggingDurationSlider = true;
					this.updateDurationFromMouse(durationSliderX, durationSliderWidth, event.comp_4798());
					return true;
				}
			} else {
				int durationY = playModeButtonY + playModeButtonHeight + 10;
				int keybindButtonX = detailX + 10;
				int keybindButtonY = durationY + 12;
				int keybindButtonWidth = detailWidth - 20;
				int keybindButtonHeight = 18;
				if (CustomUiRenderer.isHovered(mouseX, mouseY, keybindButtonX, keybindButtonY, keybindButtonWidth, keybindButtonHeight)) {
					this.listeningForSilenceKeybind = true;
					return true;
				}
			}

			int previewX = detailX + detailWidth - 92;
			int previewY = detailY + detailHeight - 28;
			if (this.clickHeaderButton(mouseX, mouseY, previewX, previewY, 82, 18)) {
				// Plays with the current copy's index and path, so a custom path applied this
				// session is heard right away.
				LOGGER.info("Preview button clicked. alarmIndex={}, customSoundPath={}",
					this.editingEntry.getAlarmIndex(), this.editingEntry.getCustomSoundPath());
				AlarmSoundPlayer.playPreview(this.editingEntry.getAlarmIndex(), this.editingEntry.getCustomSoundPath());
				return true;
			}
		}

		return super.method_25402(event, doubleClick);
	}

	/**
	 * Drag handler: a pending list press wins over slider drags. Slider drags change only the copy
	 * or the config in memory; the write to disk waits for release.
	 */
	@Override
	public boolean method_25403(class_11909 event, double deltaX, double deltaY) {
		if (this.dragCandidateEntryId != null && event.method_74245() == 0) {
			// A vertical move of more than 4 px turns the press into a drag; smaller jitter still
			// counts as a click that selects on release.
			if (!this.draggingListItem && Math.abs(event.comp_4799() - this.dragStartY) > 4.0) {
				this.draggingListItem = true;
			}
			if (this.draggingListItem) {
				this.updateDragTargetIndex(event.comp_4799());
				return true;
			}
		}
		if (this.draggingThresholdSlider && event.method_74245() == 0 && this.editingEntry != null) {
			int panelX = (this.field_22789 - PANEL_WIDTH) / 2;
			int panelY = (this.field_22790 - PANEL_HEIGHT) / 2;
			int detailX = panelX + LIST_WIDTH + 18;
			int detailY = panelY + LIST_TOP_PADDING;
			int detailWidth = PANEL_WIDTH - LIST_WIDTH - 28;
			int sliderX = detailX + 10;
			int sliderWidth = detailWidth - 20;
			this.updateThresholdFromMouse(sliderX, sliderWidth, event.comp_4798());
			return true;
		}
		if (this.draggingDurationSlider && event.method_74245() == 0 && this.editingEntry != null) {
			int panelX = (this.field_22789 - PANEL_WIDTH) / 2;
			int panelY = (this.field_22790 - PANEL_HEIGHT) / 2;
			int detailX = panelX + LIST_WIDTH + 18;
			int detailWidth = PANEL_WIDTH - LIST_WIDTH - 28;
			int durationSliderX = detailX + 10;
			int durationSliderWidth = detailWidth - 20;
			this.updateDurationFromMouse(durationSliderX, durationSliderWidth, event.comp_4798());
			return true;
		}
		// Volume changes go straight into the config object, not through editingEntry.
		if (this.draggingVolumeSlider && event.method_74245() == 0) {
			int panelX = (this.field_22789 - PANEL_WIDTH) / 2;
			int bodyX = panelX + 10;
			int bodyWidth = PANEL_WIDTH - 20;
			int sliderX = bodyX + 12;
			int sliderWidth = bodyWidth - 24;
			this.updateAlarmVolumeFromMouse(sliderX, sliderWidth, event.comp_4798());
			return true;
		}
		return super.method_25403(event, deltaX, deltaY);
	}

	/**
	 * Release handler: ends whichever drag is active and saves. A list press with no drag selects
	 * the row, so clicking a row selects it only on release.
	 */
	@Override
	public boolean method_25406(class_11909 event) {
		if (event.method_74245() == 0 && this.dragCandidateEntryId != null) {
			if (this.draggingListItem) {
				// Reordering saves through saveConfig, which also writes back the current copy
				// before saving.
				this.commitListItemReorder();
			} else {
				this.selectEntry(this.dragCandidateEntryId);
			}
			this.endListItemDrag();
			return true;
		}
		if (event.method_74245() == 0 && this.draggingThresholdSlider) {
			this.draggingThresholdSlider = false;
			this.saveConfig();
			return true;
		}
		if (event.method_74245() == 0 && this.draggingDurationSlider) {
			this.draggingDurationSlider = false;
			this.saveConfig();
			return true;
		}
		if (event.method_74245() == 0 && this.draggingVolumeSlider) {
			this.draggingVolumeSlider = false;
			AlarmConfigManager.getInstance().save();
			return true;
		}
		return super.method_25406(event);
	}

	/**
	 * Scroll handler: on the settings page it moves 12 px per scroll unit, bounded by the content
	 * height from the last draw. Over the list it moves one row per unit, bounded here only at 0;
	 * the next draw clamps the top.
	 */
	@Override
	public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
		int panelX = (this.field_22789 - PANEL_WIDTH) / 2;
		int panelY = (this.field_22790 - PANEL_HEIGHT) / 2;
		if (this.settingsOpen) {
			int bodyX = panelX + 10;
			int bodyY = panelY + LIST_TOP_PADDING;
			int bodyWidth = PANEL_WIDTH - 20;
			int bodyHeight = PANEL_HEIGHT - 48;
			if (CustomUiRenderer.isHovered((int) mouseX, (int) mouseY, bodyX, bodyY, bodyWidth, bodyHeight)) {
				// Same top as the draw: volume label 14 px, track 14 px, then 22 px, 50 px below
				// the body top.
				int scrollableTop = bodyY + 14 + 14 + 22;
				int scissorBottom = bodyY + bodyHeight - 8;
				int visibleHeight = scissorBottom - scrollableTop;
				int maxScroll = Math.max(0, this.settingsContentHeight - visibleHeight);
				this.settingsScroll = Math.clamp(this.settingsScroll - (int) (scrollY * 12.0), 0, maxScroll);
				return true;
			}
		}

		int listX = panelX + 10;
		int listY = panelY + LIST_TOP_PADDING;
		int listHeight = PANEL_HEIGHT - 48;
		if (CustomUiRenderer.isHovered((int) mouseX, (int) mouseY, listX, listY, LIST_WIDTH, listHeight)) {
			this.listScroll = Math.max(0, this.listScroll - (int) scrollY);
			return true;
		}

		return super.method_25401(mouseX, mouseY, scrollX, scrollY);
	}

	/**
	 * Key handler: the message box first while method_25370 reports it on the settings page, then
	 * the manual path box, then closing the popup, then keybind capture. The key tested by
	 * method_74231 leaves the message box, leaves manual entry, or closes the popup, depending on
	 * which branch is active first.
	 */
	@Override
	public boolean method_25404(class_11908 event) {
		if (this.settingsOpen && this.alarmMessageBox != null && this.alarmMessageBox.method_25370()) {
			if (event.method_74231()) {
				this.alarmMessageBox.method_25365(false);
				return true;
			}

			// Every key the box takes saves the message text, so no separate save step is needed
			// when leaving the page.
			if (this.alarmMessageBox.method_25404(event)) {
				this.saveAlarmMessageText();
				return true;
			}
		}
		if (this.customSoundPopupOpen && this.manualPathEntryOpen && this.manualPathBox != null) {
			if (event.method_74231()) {
				this.manualPathEntryOpen = false;
				this.manualPathError = null;
				return true;
			}
			if (this.manualPathBox.method_25404(event)) {
				return true;
			}
			// Enter is tested only after the box declines the key, and submits the typed path as
			// the Use path button does.
			class_3675.class_306 pressedKey = class_3675.method_15985(event);
			if (pressedKey.method_1444() == GLFW.GLFW_KEY_ENTER || pressedKey.method_1444() == GLFW.GLFW_KEY_KP_ENTER) {
				this.submitManualPath();
				return true;
			}
		}
		if (this.customSoundPopupOpen && event.method_74231()) {
			this.customSoundPopupOpen = false;
			this.manualPathEntryOpen = false;
			this.manualPathError = null;
			this.fileDialogError = null;
			return true;
		}
		// While listening, the method_74231 key binds class_3675.field_16237 and any other key
		// binds itself.
		if (this.listeningForSilenceKeybind) {
			if (event.method_74231()) {
				this.bindSilenceKeybind(class_3675.field_16237);
			} else {
				this.bindSilenceKeybind(class_3675.method_15985(event));
			}
			return true;
		}
		return super.method_25404(event);
	}

	/**
	 * Character input goes to the message box (saved on every change) or the manual path box (kept
	 * until Use path), else to the superclass.
	 */
	@Override
	public boolean method_25400(class_11905 event) {
		if (this.settingsOpen && this.alarmMessageBox != null && this.alarmMessageBox.method_25370()) {
			boolean handled = this.alarmMessageBox.method_25400(event);
			if (handled) {
				this.saveAlarmMessageText();
			}
			return handled;
		}
		if (this.customSoundPopupOpen && this.manualPathEntryOpen && this.manualPathBox != null) {
			return this.manualPathBox.method_25400(event);
		}
		return super.method_25400(event);
	}

	/**
	 * Writes the box text into the config and saves the whole file on each change.
	 */
	private void saveAlarmMessageText() {
		if (this.alarmMessageBox == null) {
			return;
		}
		AlarmConfigManager.getInstance().getConfig().setAlarmMessageText(this.alarmMessageBox.method_1882());
		AlarmConfigManager.getInstance().save();
	}

	/**
	 * Converts pointer y into a list index: with the list top 56 px below the panel top, a pointer
	 * 50 px below the first row is row 2, plus the scroll. The result is clamped to the list, so
	 * dragging above or below it targets the first or last entry.
	 */
	private void updateDragTargetIndex(double mouseY) {
		List<MonitoredItemEntry> entries = AlarmConfigManager.getInstance().getConfig().getEntries();
		if (entries.isEmpty()) return;
		int panelY = (this.field_22790 - PANEL_HEIGHT) / 2;
		int listY = panelY + LIST_TOP_PADDING;
		int rowStartY = listY + 20;
		int row = (int) Math.floor((mouseY - rowStartY) / ROW_HEIGHT);
		this.dragTargetIndex = Math.clamp(row + this.listScroll, 0, entries.size() - 1);
	}

	/**
	 * Moves the stored entry to the target index by removal then insertion; a target equal to the
	 * current index or an entry that vanished mid-drag makes no change and no save.
	 */
	private void commitListItemReorder() {
		if (this.dragCandidateEntryId == null) return;
		List<MonitoredItemEntry> entries = AlarmConfigManager.getInstance().getConfig().getEntries();
		int fromIndex = -1;
		for (int i = 0; i < entries.size(); ++i) {
			if (!entries.get(i).getId().equals(this.dragCandidateEntryId)) continue;
			fromIndex = i;
			break;
		}
		if (fromIndex == -1) return;
		// Clamping to size - 1 before removal gives the same landing slot as the preview in the
		// draw.
		int toIndex = Math.clamp(this.dragTargetIndex, 0, entries.size() - 1);
		if (toIndex == fromIndex) return;
		MonitoredItemEntry moved = entries.remove(fromIndex);
		entries.add(toIndex, moved);
		this.saveConfig();
	}

	/**
	 * Resets every drag field, so the next press starts from a clean state.
	 */
	private void endListItemDrag() {
		this.dragCandidateEntryId = null;
		this.draggingListItem = false;
		this.dragTargetIndex = -1;
	}

	/**
	 * Binds the given key on the mapping from DaldeVioClient, then calls class_304.method_1426
	 * and, when the client exists, method_1640 on its field_1690. Listening ends even when no
	 * mapping exists, so the screen cannot stay waiting.
	 */
	private void bindSilenceKeybind(class_3675.class_306 key) {
		class_304 silenceKey = DaldeVioClient.getSilenceAlarmKey();
		if (silenceKey != null) {
			silenceKey.method_1422(key);
			class_304.method_1426();
			if (this.field_22787 != null) {
				this.field_22787.field_1690.method_1640();
			}
		}
		this.listeningForSilenceKeybind = false;
	}

	/**
	 * Saves pending edits before returning to the parent screen.
	 */
	@Override
	public void method_25419() {
		this.saveConfig();
		if (this.field_22787 != null) {
			this.field_22787.method_1507(this.parent);
		}
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	/**
	 * Adds the stack from the player's method_6047 only when AlarmConfigManager reports its item
	 * as damageable.
	 */
	private void quickAddHeldItem() {
		if (this.field_22787 == null || this.field_22787.field_1724 == null) return;
		class_1799 held = this.field_22787.field_1724.method_6047();
		if (!AlarmConfigManager.isDamageableItem(held.method_7909())) return;
		this.addItem(held);
	}

	/**
	 * Opens the item picker, which returns to this screen and hands a chosen stack to addItem.
	 */
	private void openItemPicker() {
		if (this.field_22787 == null) {
			return;
		}
		this.field_22787.method_1507(new ItemPickerScreen(this, this::addItem));
	}

	/**
	 * Ignores stacks that are empty or fail the method_7963 check. An item already in the list is
	 * not added twice: the entry with the same registry id is selected instead. A new entry is
	 * saved before it is selected.
	 */
	private void addItem(class_1799 stack) {
		if (stack.method_7960() || !stack.method_7963()) return;
		AlarmConfig config = AlarmConfigManager.getInstance().getConfig();
		if (config.hasItem(stack.method_7909())) {
			String itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
			config.getEntries().stream().filter(entry -> entry.getItemId().equals(itemId)).findFirst().ifPresent(entry -> this.selectEntry(entry.getId()));
			return;
		}
		MonitoredItemEntry entry = config.addEntry(stack.method_7909());
		this.saveConfig();
		this.selectEntry(entry.getId());
	}

	/**
	 * The selection is cleared before saveConfig so the deleted entry's copy is not written back,
	 * then the first remaining entry, if any, is selected.
	 */
	private void removeSelectedEntry() {
		if (this.selectedEntryId == null) {
			return;
		}
		AlarmConfigManager.getInstance().getConfig().removeEntry(this.selectedEntryId);
		this.selectedEntryId = null;
		this.editingEntry = null;
		this.saveConfig();
		this.selectFirstEntry();
	}

	// Edits go to a copy; saveConfig writes them back to the stored entry.
	private void selectEntry(String entryId) {
		this.selectedEntryId = entryId;
		this.editingEntry = AlarmConfigManager.getInstance().getConfig().findById(entryId)
			.map(MonitoredItemEntry::copy)
			.orElse(null);
	}

	/**
	 * Empty list clears both selection fields, so no stale copy remains.
	 */
	private void selectFirstEntry() {
		List<MonitoredItemEntry> entries = AlarmConfigManager.getInstance().getConfig().getEntries();
		if (entries.isEmpty()) {
			this.selectedEntryId = null;
			this.editingEntry = null;
			return;
		}
		this.selectEntry(entries.getFirst().getId());
	}

	/**
	 * Copies the editable fields of editingEntry back onto the stored entry with the same id, then
	 * saves the whole config. If the stored entry was removed meanwhile, only the save happens.
	 */
	private void saveConfig() {
		if (this.selectedEntryId != null && this.editingEntry != null) {
			AlarmConfigManager.getInstance().getConfig().findById(this.selectedEntryId).ifPresent(saved -> {
				saved.setEnabled(this.editingEntry.isEnabled());
				saved.setThresholdPercent(this.editingEntry.getThresholdPercent());
				saved.setAlarmIndex(this.editingEntry.getAlarmIndex());
				saved.setPlayMode(this.editingEntry.getPlayMode());
				saved.setStopAfterSeconds(this.editingEntry.getStopAfterSeconds());
				saved.setCustomSoundPath(this.editingEntry.getCustomSoundPath());
			});
		}
		AlarmConfigManager.getInstance().save();
	}

	/**
	 * Maps pointer x onto the threshold track as a 0–100 percentage; on the 262 px editor track,
	 * 131 px in gives 50%. Only the copy changes until release saves it.
	 */
	private void updateThresholdFromMouse(int sliderX, int sliderWidth, double mouseX) {
		double fraction = (mouseX - sliderX) / sliderWidth;
		this.editingEntry.setThresholdPercent((int) Math.round(Math.clamp(fraction, 0.0, 1.0) * 100.0));
	}

	/**
	 * Maps the track to 1–60 seconds; halfway gives 1 + round(29.5) = 31 s, and the clamp keeps
	 * any pointer position in range.
	 */
	private void updateDurationFromMouse(int sliderX, int sliderWidth, double mouseX) {
		double fraction = (mouseX - sliderX) / sliderWidth;
		int range = 59;
		int seconds = 1 + (int) Math.round(Math.clamp(fraction, 0.0, 1.0) * range);
		this.editingEntry.setStopAfterSeconds(seconds);
	}

	/**
	 * Draws a plain button with a centred label; it takes no click state and is also used for list
	 * and editor buttons.
	 */
	private void drawHeaderButton(class_332 graphics, int mouseX, int mouseY, int x, int y, int width, int height,
		String label) {
		boolean hovered = CustomUiRenderer.isHovered(mouseX, mouseY, x, y, width, height);
		CustomUiRenderer.fillButton(graphics, x, y, width, height, CustomUiRenderer.BUTTON, hovered);
		graphics.method_25300(this.field_22793, label, x + width / 2, y + 5, CustomUiRenderer.TEXT_PRIMARY);
	}

	/**
	 * Click test for a button rectangle; callers pass the same rectangle they draw.
	 */
	private boolean clickHeaderButton(int mouseX, int mouseY, int x, int y, int width, int height) {
		return CustomUiRenderer.isHovered(mouseX, mouseY, x, y, width, height);
	}

	/**
	 * Returns the text unchanged if it fits; otherwise removes characters from the end until the
	 * text plus "..." fits, so very narrow widths can yield just "...".
	 */
	private String trimToWidth(String text, int maxWidth) {
		if (this.field_22793.method_1727(text) <= maxWidth) {
			return text;
		}
		String trimmed = text;
		while (!trimmed.isEmpty() && this.field_22793.method_1727(trimmed + "...") > maxWidth) {
			trimmed = trimmed.substring(0, trimmed.length() - 1);
		}
		return trimmed + "...";
	}
}
