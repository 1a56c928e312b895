/*
 * Fills each home screen widget instance with a fixed greeting. onUpdate walks the given widget
 * ids and, for each one, updateAppWidget builds the home_screen_widget layout as RemoteViews, sets
 * its text view to a literal string and hands the views to the AppWidgetManager. The enable and
 * disable callbacks only check their argument and keep no state.
 */
package info.obralio.contra.modules;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import kotlin.jvm.internal.Intrinsics;

import info.obralio.nescollection.R;

/**
 * Implementation of App Widget functionality.
 */
public final class HomeScreenWidget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Each Intrinsics check throws if its argument is null, before any widget is touched.
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(appWidgetManager, "appWidgetManager");
		Intrinsics.checkParameterIsNotNull(appWidgetIds, "appWidgetIds");
		// An empty id array pushes no update at all.
		for (int appWidgetId : appWidgetIds) {
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
	}

	@Override
	public void onEnabled(Context context) {
		Intrinsics.checkParameterIsNotNull(context, "context");
	}

	@Override
	public void onDisabled(Context context) {
		Intrinsics.checkParameterIsNotNull(context, "context");
	}

	private static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,int appWidgetId) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(appWidgetManager, "appWidgetManager");
		// The appwidget_text resource is fetched only to check it for null; the text that is shown
		// comes from the literal below.
		Intrinsics.checkExpressionValueIsNotNull(context.getString(R.string.appwidget_text), "context.getString(R.string.appwidget_text)");

		// The views are built against this app's package so the host process can inflate the
		// layout.
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.home_screen_widget);
		views.setTextViewText(R.id.appwidget_apptext1, "Hi there");

		// Instruct the widget manager to update the widget
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}
}
