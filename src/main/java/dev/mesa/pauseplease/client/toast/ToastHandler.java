/*
 * Shows a system toast telling the player to take a break, with play time given in whole hours.
 */
package dev.mesa.pauseplease.client.toast;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.network.chat.Component;

public final class ToastHandler {
	private ToastHandler() {
	}

	public static void showBreakReminder(long playMillis) {
		// Integer division drops partial hours and the floor of 1 keeps short sessions from
		// reading 0, so 5400000 ms (1.5 h) shows 1.
		long timeInHours = Math.max(1, playMillis / 3600000);
		// Reusing one toast id makes a repeat reminder update the visible toast instead of
		// stacking.
		SystemToast.addOrUpdate(Minecraft.getInstance().gui.toastManager(), SystemToast.SystemToastId.PERIODIC_NOTIFICATION,
				Component.literal("Pause Please"),
				Component.literal(
						"Go stretch, drink water, or touch grass. You've been playing for " + timeInHours + " hours!"));
	}
}
