/*
 * Runs a screen where tapping the background starts an overlay that animates a frame sequence,
 * shows a broken-glass picture and plays sounds, while tapping the LED button opens a settings
 * dialog built in code. onCreate wires everything: it inflates the layout, sets shared color
 * state, configures the LED, fills three frame lists, installs both click handlers and shows a
 * warning dialog with an ad slot. The AdState kept in warningController is the shared state: it
 * holds the warning and settings dialogs and the menu config, which onConfigurationChanged and
 * onOptionsItemSelected read back. The zero-based indices in the Configuration inside
 * ActivityMain_DATA select the glass picture, speed and frame list. onPostCreate fetches remote
 * config and, in its callback, publishes a banner and may record locale and OS diagnostics.
 */
package com.symevex.walking.elephant;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import common.async.AppException;
import app.textutil.StringHelper;
import app.activity.BaseActivity;
import app.activity.BaseJ42Activity;
import app.activity.ColorRunnable;
import app.activity.DeveloperPageDialogListener;
import app.activity.DeviceInfoRunnable;
import app.activity.FeedbackDialogListener;
import app.activity.HelpAppDialogListener;
import app.activity.RatingDialogListener;
import app.analytics.AnalyticsHelper;
import core.ext.base.error.ErrorReporter;
import shared.toolkit.common.features.FeatureFlags;
import app.ui.DataCounter;
import app.ui.DialogBuilder;
import shared.toolkit.common.ui.FlagImageSetter;
import app.ui.DialogFactory;
import shared.toolkit.common.ui.MenuBuilder;
import app.ui.ResourceProvider;
import app.ui.SpacerView;
import app.ui.WidgetFactory;
import shared.toolkit.common.ui.ads.AdContainer;
import app.device.ui.ActivityLifecycleTask;
import shared.toolkit.common.util.BitmapTools;
import app.device.ui.ColorMath;
import app.device.ui.DeviceInfo;
import app.device.ui.EffectOverlay;
import app.device.ui.FlagLoader;
import app.device.ui.FontHolder;
import app.firebase.RemoteConfigReader;
import app.device.ui.ViewUtils;
import app.widget.MenuActionHandler;
import shared.toolkit.common.widget.SubMenuEntry;
import app.ui.indicator.IndicatorController;
import app.elephant.AnimalImageSwitchListener;
import app.elephant.AnimalSoundSwitchListener;
import app.elephant.AnimalSpeedSelectListener;
import app.elephant.AnimalStyleSelectListener;
import app.elephant.ConfigApplyCallback;
import app.elephant.LoadBannerTask;
import app.elephant.AdState;
import app.elephant.GlassImageSwitchListener;
import app.elephant.GlassNumberSelectListener;
import app.elephant.GlassSoundSwitchListener;
import app.elephant.MediaPlaybackListener;
import app.elephant.PublishContainerCallback;
import app.elephant.PublishLoadCallback;
import app.elephant.SaveButtonClickListener;
import app.elephant.CenteredDialogCallback;
import app.elephant.StopClickListener;
import app.elephant.LedAnimationListener;
import app.elephant.DialogCancelCallback;

import com.symevex.android42.activity.J42Data_Activity;
import com.symevex.android42.activity.J42Data_Application;
import com.symevex.android42.helper.publish.J42Helper_Publish;
import com.symevex.android42.types.android.J42Button_LED;

import common.async.ResultCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Extends BaseActivity, whose helper, resourceHelper and state fields supply the activity data,
 * resources and menu state used throughout.
 */
public class ActivityMain extends BaseActivity
{
	public final static int DEFAULT_INDEX = 0;

	/**
	 * Overlay created by the most recent background tap; null until the first tap, and used by the
	 * LED click and by playGlassSound.
	 */
	public EffectOverlay animalAnimation;
	/**
	 * Created in onCreate and kept for the activity's life; holds the warning and settings dialogs
	 * plus the menu config consulted in onOptionsItemSelected.
	 */
	public AdState warningController;
	public J42Button_LED ledButton;
	/**
	 * Three frame lists, one per animal style; config.animalStyle indexes this array when an
	 * overlay is built, so the style spinner's three entries must stay in step with its length.
	 */
	public List<Drawable> [] frameSets;
	// FrameSet indicators.
	public int frameSetIndex;

	/**
	 * Allocates the three-slot array only; the lists are filled in onCreate, so each slot is null
	 * until then.
	 */
	public ActivityMain()
	{
		super(true, 24, false, false, false);

		frameSets = new ArrayList[3];
		frameSetIndex = 0;
		return;
	}

	@Override
	public J42Data_Activity getActivityData()
	{
		// Returns a fresh ActivityMain_DATA; onCreate and the AdState constructor cast
		// helper.activityInstance to this type to reach its Configuration.
		return new ActivityMain_DATA();
	}

	@Override
	public String getActivityId()
	{
		// Derives the id from the launcher name with every space removed, so a name such as "A B"
		// yields "AB".
		return resourceHelper.getString(R.string.app_name_launcher).replace(" ", "");
	}

	/**
	 * Plays the glass sound only when isGlassSound is set. The callback is installed before play
	 * is called so onReady finds it; onReady starts the player if one exists, and onFinished hides
	 * the overlay unless the animal image or the glass image is meant to stay visible.
	 */
	public final void playGlassSound(final ActivityMain_DATA.Configuration config)
	{
		if (true == config.isGlassSound)
		{
			animalAnimation.endSound.callback = new ActivityLifecycleTask.PlaybackCallback()
			{
				@Override
				public void onPlayerCreated(final MediaPlayer mediaPlayer)
				{
					// Nothing to do when the player is created; playback waits for onReady.
					return;
				}

				@Override
				public void onReady(final ActivityLifecycleTask.SoundPlayer soundPlayer)
				{
					try
					{
						// The player may be absent, so start is guarded; any failure is reported
						// and swallowed rather than thrown out of the callback.
						if (null != soundPlayer.player)
						{
							soundPlayer.player.start();
						}
					}
					catch(Exception e)
					{
						StringHelper.reportException("J42US0374E:", e);
					}
					return;
				}

				@Override
				public void onFinished(final ActivityLifecycleTask.SoundPlayer soundPlayer, final boolean pass)
				{
					// Reads config when the sound finishes, not when the callback was built, so a
					// settings change made while the sound plays is taken into account.
					if (false == config.isShowAnimalImage)
					{
						if (false == config.isGlassImage)
						{
							animalAnimation.setShown(false);
						}
					}
					return;
				}
			};
			animalAnimation.endSound.play(100L, 100, 0);
		}
		return;
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// Turns the LED on and starts its pulse once the window exists; onCreate also activates
		// it, this repeats that after attach.
		ledButton.getManager().setActive(this, true);
		ledButton.getManager().pulse(this, 100, 300, 300, 5);

		ActivityLifecycleTask.registerLifecycle(this, true);

		return;
	}

	@Override
	public void onBackPressed()
	{
		// From Lollipop on, finishAfterTransition lets any exit transition run before the activity
		// closes; older versions use the default back handling followed by an explicit finish.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			finishAfterTransition();
		}
		else
		{
			super.onBackPressed();
			finish();
		}
		return;
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Open dialogs are dismissed so they are rebuilt for the new configuration.
		final AdState controller = warningController;
		// Each dialog field is cleared after dismiss so a later configuration change finds null
		// and skips it; a null controller or dialog is simply passed over.
		if (null != controller)
		{
			final DialogBuilder warningDialog = controller.warningDialog;
			if (null != warningDialog)
			{
				warningDialog.dismiss();
				controller.warningDialog = null;
			}
			final DialogBuilder settingsDialog = controller.settingsDialog;
			if (null != settingsDialog)
			{
				settingsDialog.dismiss();
				controller.settingsDialog = null;
			}
		}

		return;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The Configuration fetched here is captured by both click listeners below, so they read
		// its current field values on every tap.
		final ActivityMain_DATA.Configuration config = ((ActivityMain_DATA)helper.activityInstance).config;
		// Inflated without a parent; a null result skips setting the content view and the color
		// state.
		final View view = helper.owner.getLayoutInflater().inflate(R.layout.activity_main, null);
		if (null != view)
		{
			try
			{
				// Content view and color state share one try, so an exception in either is
				// reported and onCreate carries on.
				BaseJ42Activity.setContentViewDirect(helper.owner, view);
				final J42Data_Application appData = helper.appData;
				if (null != appData)
				{
					// Color index and dark-gradient flag come from app data; when app data is
					// null, ColorMath is left unchanged.
					final int colorIndex = appData.getColorIndex(helper.owner);
					// ColorMath is static, so the index and gradient flag set here apply to every
					// screen in the process.
					ColorMath.refresh();
					ColorMath.currentIndex = colorIndex;
					ColorMath.darkGradients = helper.appData.getColorIsDarkGradient(helper.owner);
				}
			}
			catch (final Exception e)
			{
				ErrorReporter.report(e);
			}
		}

		// The root view doubles as the tap target that starts an overlay.
		ViewGroup container = (ViewGroup)view;

		// Built before any listener so every handler below can reach the dialogs and menu config
		// through warningController.
		warningController = new AdState(this, (ActivityMain_DATA)helper.activityInstance, helper.appData);
		// The LED lookup relies on the content view set above; before that call the button would
		// not be found.
		ledButton = (J42Button_LED)findViewById(R.id.app_button_led);

		final IndicatorController.IndicatorState indicatorState = ledButton.getManager().state;
		// LED colors: green when active, dark gray when inactive, starting in the inactive color
		// with no animation; the view is invalidated so the new colors are drawn.
		indicatorState.activeColor = Color.GREEN;
		indicatorState.inactiveColor = Color.DKGRAY;
		indicatorState.currentColor = Color.DKGRAY;
		indicatorState.animating = false;
		ViewUtils.invalidateView(this, indicatorState.view);

		final IndicatorController.IndicatorState circleState = ledButton.getManager().state;
		circleState.circleScale = 0.75f;
		circleState.circleX = 0.5f;
		circleState.circleY = 0.5f;
		circleState.vertical = false;

		final IndicatorController.IndicatorState flagsState = ledButton.getManager().state;
		flagsState.circlesEnabled = false;
		flagsState.pendingOn = false;
		ledButton.getManager().state.circleVisible = true;

		// Activated here, and again with a pulse in onAttachedToWindow.
		ledButton.getManager().setActive(this, true);

		ledButton.setOnClickListener
		(	new View.OnClickListener()
			{
				@Override
				public void onClick(final View v)
				{
					// Logs the tap, hides any running overlay, then builds the settings dialog 10
					// ms later; the delayed task posts back to the UI thread because all the
					// dialog's views are created inside it.
					DataCounter.getInstance().logEvent(ActivityMain.this, helper.appData, "CLK_GREEN_LED");

					if (null != animalAnimation)
					{
						animalAnimation.setShown(false);
					}
					AnalyticsHelper.scheduleTask
					(	10L,
						new Runnable()
						{
							@Override
							public void run()
							{
								ActivityMain.this.runOnUiThread
								(	new Runnable()
									{
										@Override
										public void run()
										{
											// Reads warningController when the task runs, so the
											// dialog uses whichever controller the activity holds
											// at that moment.
											final AdState controller = ActivityMain.this.warningController;
											final ActivityMain_DATA.Configuration configuration = config;
											// Runs when the settings dialog closes and reapplies
											// remote config, as onCreate does at its end.
											final Runnable onDialogClosed = new Runnable()
											{
												@Override
												public void run()
												{
													RemoteConfigReader.apply(ActivityMain.this, true, RemoteConfigReader.ProtectionLevel.PROTECT_NOTHING, null, null);
													return;
												}
											};

											final Context context = controller.activity;
											// The font is loaded on each tap and published through
											// FontHolder's static fields, so other code reading
											// FontHolder sees it too.
											final Typeface typeface = ResourcesCompat.getFont(context, R.font.graduate);
											FontHolder.typeface = typeface;
											FontHolder.style = Typeface.NORMAL;

											// A new DialogBuilder replaces any earlier one in the
											// controller each time the LED is tapped;
											// onConfigurationChanged dismisses whichever is
											// current.
											controller.settingsDialog = new DialogBuilder();

											// The factory's styling fields are overwritten before
											// any widget is created, so every switch, spinner and
											// button below gets these backgrounds, 5 dp padding,
											// text size 12, the bold font and 38 dp rows.
											final WidgetFactory factory = WidgetFactory.getInstance(controller.activity);
											final AppCompatActivity themeActivity = controller.activity;
											factory.rtlOffBackground = themeActivity.getResources().getDrawable(R.drawable.j42_background_3d_01_rtl_off);
											factory.rtlOnBackground = themeActivity.getResources().getDrawable(R.drawable.j42_background_3d_01_rtl_on);
											factory.offBackground = themeActivity.getResources().getDrawable(R.drawable.j42_background_3d_01_off);
											factory.onBackground = themeActivity.getResources().getDrawable(R.drawable.j42_background_3d_01_on);
											factory.padding = DeviceInfo.dpToPxSystem(5);
											factory.textSize = 12;
											factory.typeface = typeface;
											factory.typefaceStyle = Typeface.BOLD;
											factory.rowHeight = DeviceInfo.dpToPxSystem(38);

											// The dialog has three sections: headers (ad container
											// and toolbar), options (four switches and three
											// spinners) and footers (two spacers, the button row
											// and the locale block).
											final ArrayList headerViews = new ArrayList<>();
											final ArrayList optionViews = new ArrayList<>();
											final ArrayList footerViews = new ArrayList<>();

											final View adView = controller.activity.getLayoutInflater().inflate(R.layout.j42_layout_ad_container_320_x_50, null);
											final ViewGroup adGroup = (ViewGroup)adView.findViewById(R.id.appAdInsertionPoint);
											// The tag names slot 1, the same number passed to
											// insertAd; the warning dialog uses slot 0.
											adGroup.setTag("INSTANCE:1");
											headerViews.add(adView);
											J42Helper_Publish.insertAd(controller.activity, 1, new PublishLoadCallback(controller, adGroup));

											final Toolbar toolbar = factory.createToolbar(controller.activity, factory.resources.getString(R.string.app_text_settings));
											headerViews.add(toolbar);

											// The menu config left in the activity state is what
											// onOptionsItemSelected uses to match clicked items.
											final BaseActivity.ActivityState menuHandler = controller.activity.state;
											final MenuBuilder.Config menuConfig = controller.menuConfig;
											// These flags are set on controller.menuConfig before
											// it is read into itemConfig, so the Help submenu gets
											// Feedback, Rating and Developer Page entries and no
											// Color item is added.
											menuConfig.showHelp = true;
											menuConfig.showColor = false;
											menuConfig.showFeedback = true;
											menuConfig.showDeveloperPage = true;
											menuConfig.showRating = true;

											final Menu menu = toolbar.getMenu();
											MenuBuilder.Config itemConfig = controller.menuConfig;
											final BaseJ42Activity menuOwner = menuHandler.activity;
											final MenuBuilder builder = new MenuBuilder(menuOwner, menuOwner.helper.appData, menu);
											// When no config exists, a default one is created and
											// stored in the activity state, where
											// onOptionsItemSelected falls back to it.
											if (null == itemConfig)
											{
												itemConfig = new MenuBuilder.Config();
												menuHandler.config = itemConfig;
											}
											// The debug menu is only offered before a fixed point in time.
											if (System.currentTimeMillis() < 1615947661104L && true == itemConfig.showDebug)
											{
												// The debug entry is built only when showDebug is
												// set, and its Device Info sub-item only when
												// showDeviceInfo is also set.
												itemConfig.debugItem = builder.addItem("Debug", ResourceProvider.getInstance().getDrawable(R.drawable.ic_bug_report_black_24dp), MenuItem.SHOW_AS_ACTION_NEVER);
												final SubMenuEntry debugMenu = builder.addSubMenu(itemConfig.debugItem.menuItem, true);
												if (true == itemConfig.showDeviceInfo)
												{
													itemConfig.deviceInfoItem = builder.addSubItemText(debugMenu, "Device Info");
												}
											}
											if (true == itemConfig.showColor)
											{
												// The color entry carries a hint key plus title and
												// text string ids; the key value is used as-is.
												final MenuActionHandler colorEntry = builder.addItem("Color", builder.activity.getResources().getDrawable(R.drawable.rgb_color_gun_64x64_a), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
												itemConfig.colorItem = colorEntry;
												colorEntry.hintKey = -31456890;
												colorEntry.hintTitleId = R.string.app_hint_color_set_title;
												colorEntry.hintTextId = R.string.app_hint_color_set_text;
											}
											if (true == itemConfig.showHelp)
											{
												// Help is the parent of every sub-item below;
												// without showHelp none of them is created and their
												// handler fields keep their previous values.
												itemConfig.helpItem = builder.addItem("Help", ResourceProvider.getInstance().getDrawable(R.drawable.ic_help_outline_black_24dp), MenuItem.SHOW_AS_ACTION_NEVER);
												final SubMenuEntry helpMenu = builder.addSubMenu(itemConfig.helpItem.menuItem, true);
												if (true == itemConfig.showDeveloperMessages)
												{
													// The developer-messages item starts hidden; the
													// gate's latch is counted down only after the item
													// and its icon exist.
													itemConfig.developerMessagesItem = builder.addSubItem(helpMenu, R.string.app_text_developer_messages);
													itemConfig.developerMessagesItem.menuItem.setVisible(false);
													itemConfig.developerMessagesItem.setIcon(menuHandler.activity, R.drawable.ic_message_black_24dp);
													menuHandler.activity.helper.appData.developerMessagesThreadGate.latch.countDown();
												}
												if (true == itemConfig.showFeedback)
												{
													itemConfig.feedbackItem = builder.addSubItem(helpMenu, R.string.app_text_feedback);
													itemConfig.feedbackItem.setIcon(menuHandler.activity, R.drawable.ic_email_black_24dp);
												}
												if (true == itemConfig.showAppSettings)
												{
													itemConfig.appSettingsItem = builder.addSubItem(helpMenu, R.string.app_text_device_app_settings);
													itemConfig.appSettingsItem.setIcon(menuHandler.activity, R.drawable.ic_settings_black_24dp);
												}
												if (true == itemConfig.showRating)
												{
													itemConfig.ratingItem = builder.addSubItem(helpMenu, R.string.app_text_your_rating);
													itemConfig.ratingItem.setIcon(menuHandler.activity, R.drawable.ic_rate_review_black_24dp);
												}
												if (true == itemConfig.showDeveloperPage)
												{
													itemConfig.developerPageItem = builder.addSubItem(helpMenu, R.string.app_text_java42_mobile);
													itemConfig.developerPageItem.setIcon(menuHandler.activity, R.drawable.logo_java42_bw_034x034_01);
												}
											}

											// Each switch starts from the current Configuration
											// value and gets a listener holding the controller and
											// that same Configuration, so changes land in the
											// shared object.
											optionViews.add(factory.createSwitch(controller.activity, R.string.app_text_elephant_image, configuration.isShowAnimalImage,
													new AnimalImageSwitchListener(controller, configuration)));
											optionViews.add(factory.createSwitch(controller.activity, R.string.app_text_elephant_sound, configuration.isAnimalSound,
													new AnimalSoundSwitchListener(controller, configuration)));
											optionViews.add(factory.createSwitch(controller.activity, R.string.app_text_glass_image, configuration.isGlassImage,
													new GlassImageSwitchListener(controller, configuration)));
											optionViews.add(factory.createSwitch(controller.activity, R.string.app_text_glass_sound, configuration.isGlassSound,
													new GlassSoundSwitchListener(controller, configuration)));

											// Nine labels map to glassNumber 0 to 8, which the
											// screen tap uses to choose the glass picture;
											// setSelection relies on glassNumber being a
											// zero-based index in that range.
											final ArrayList<String> glassNumbers = new ArrayList<>();
											glassNumbers.add("1");
											glassNumbers.add("2");
											glassNumbers.add("3");
											glassNumbers.add("4");
											glassNumbers.add("5");
											glassNumbers.add("6");
											glassNumbers.add("7");
											glassNumbers.add("8");
											glassNumbers.add("9");
											final ActivityMain glassActivity = controller.activity;
											final GlassNumberSelectListener glassNumberListener = new GlassNumberSelectListener(controller, configuration);
											final Spinner glassSpinner = factory.createSpinner(glassActivity, factory.resources.getString(R.string.app_text_glass_number), glassNumbers, glassNumberListener);
											glassSpinner.setSelection(configuration.glassNumber);
											optionViews.add(glassSpinner);

											final ArrayList<String> speeds = new ArrayList<>();
											speeds.add("1");
											speeds.add("2");
											speeds.add("3");
											speeds.add("4");
											// The four entries give animalSpeed 0 to 3, which the
											// screen tap turns into speeds 0.5 to 2.0.
											final String speedLabel = controller.activity.resourceHelper.getString(R.string.app_text_speed) + " #";
											final Spinner speedSpinner = factory.createSpinner(controller.activity, speedLabel, speeds, new AnimalSpeedSelectListener(controller, configuration));
											speedSpinner.setSelection(configuration.animalSpeed);
											optionViews.add(speedSpinner);
											// The spacer after each spinner goes into the footer
											// section, not the options.
											footerViews.add(factory.createSpacer(controller.activity, 5));

											// Three styles, matching the three frame lists in
											// frameSets.
											final ArrayList<String> styles = new ArrayList<>();
											styles.add("1");
											styles.add("2");
											styles.add("3");
											final String styleLabel = controller.activity.resourceHelper.getString(R.string.app_text_animal_style) + " #";
											final Spinner styleSpinner = factory.createSpinner(controller.activity, styleLabel, styles, new AnimalStyleSelectListener(controller, configuration));
											styleSpinner.setSelection(configuration.animalStyle);
											optionViews.add(styleSpinner);
											footerViews.add(factory.createSpacer(controller.activity, 5));

											final Button stopButton = factory.createButton(controller.activity, R.string.app_text_stop, new StopClickListener(controller));
											final Button saveButton = factory.createButton(controller.activity, R.string.app_text_save, new SaveButtonClickListener(controller));
											final ActivityMain rowActivity = controller.activity;
											// The loop runs once, so the stop button sits at 0,
											// one spacer at 1, and index ends at 2 where the save
											// button goes, filling all three slots.
											final View[] buttonRow = new View[3];
											buttonRow[0] = stopButton;
											int index = 1;
											for (int count = 0; count != 1; count++)
											{
												buttonRow[index] = new SpacerView(factory, rowActivity, rowActivity);
												index++;
											}
											buttonRow[index] = saveButton;
											footerViews.add(DialogFactory.getInstance(controller.activity).createHorizontalLayout(controller.activity, buttonRow));

											// Each of the three locale views is optional and
											// skipped when the layout lacks it; a failure reading
											// the locale is reported and the footer is still
											// added.
											final View localeView = controller.activity.getLayoutInflater().inflate(R.layout.app_layout_locale_info, null);
											final ResourceProvider provider = ResourceProvider.getInstance();
											final ActivityMain localeActivity = controller.activity;
											final ImageView flagView = (ImageView)localeView.findViewById(R.id.app_flag);
											final TextView languageView = (TextView)localeView.findViewById(R.id.app_language);
											final TextView versionView = (TextView)localeView.findViewById(R.id.app_version);
											try
											{
												final Locale locale = provider.getLocale(localeActivity);
												if (null != flagView)
												{
													final FlagImageSetter flagSetter = new FlagImageSetter(provider, flagView);
													// The flag image is loaded on a thread started after
													// 100 ms, so building the dialog does not wait for
													// it.
													AnalyticsHelper.startDelayedThread(100L, new FlagLoader(locale, localeActivity, flagSetter));
												}
												if (null != languageView)
												{
													languageView.setText(locale.getDisplayLanguage());
												}
												if (null != versionView)
												{
													versionView.setText("v24.21.01.21.WE-R");
												}
											}
											catch (final Exception e)
											{
												StringHelper.reportException("J42HN0328E: Locale id error.", e);
											}
											footerViews.add(localeView);

											controller.settingsDialog.showSections(controller.activity, "J42DI0268", headerViews, optionViews, footerViews, 95, false,
													new CenteredDialogCallback(controller, onDialogClosed));
											return;
										}
									}
								);
								return;
							}
						}
					);
					return;
				}
			}
		);

		// Fills each of the three lists with 15 frames numbered 24 down to 10: list 0 from the
		// elephant_ drawables, list 1 from elephant_shadow_ and list 2 from shadow_. frameSetIndex
		// ends at 2; overlay creation indexes by config.animalStyle instead.
		frameSetIndex = 0;
		frameSets[frameSetIndex] = new ArrayList<>();
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_24));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_23));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_22));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_21));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_20));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_19));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_18));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_17));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_16));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_15));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_14));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_13));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_12));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_11));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_10));
		frameSetIndex = 1;
		frameSets[frameSetIndex] = new ArrayList<>();
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_shadow_24));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_shadow_23));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_shadow_22));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_shadow_21));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_shadow_20));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_shadow_19));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_shadow_18));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_shadow_17));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_shadow_16));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_shadow_15));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_shadow_14));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_shadow_13));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_shadow_12));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_shadow_11));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.elephant_shadow_10));
		frameSetIndex = 2;
		frameSets[frameSetIndex] = new ArrayList<>();
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.shadow_24));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.shadow_23));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.shadow_22));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.shadow_21));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.shadow_20));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.shadow_19));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.shadow_18));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.shadow_17));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.shadow_16));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.shadow_15));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.shadow_14));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.shadow_13));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.shadow_12));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.shadow_11));
		frameSets[frameSetIndex].add(resourceHelper.getDrawable(R.drawable.shadow_10));

		container.setOnClickListener
		(	new View.OnClickListener()
			{
				@Override
				public void onClick(final View clickedView)
				{
					DataCounter.getInstance().logEvent(ActivityMain.this, helper.appData, "CLK_SCREEN");

					final ActivityMain main = ActivityMain.this;
					BitmapDrawable drawable;
					// glassNumber picks the picture: 0 to 2 and 8 use stored drawables unchanged,
					// 3 to 5 and 7 wrap a recolored bitmap in a new BitmapDrawable, 6 recolors one
					// image twice, and any other value falls back to another stored picture. For
					// example glassNumber 4 recolors broken_glass_1024x768_04.
					switch (config.glassNumber)
					{
						case 0:
							drawable = (BitmapDrawable)main.resourceHelper.getDrawable(R.drawable.broken_glass_1024x768_01);
							break;
						case 1:
							drawable = (BitmapDrawable)main.resourceHelper.getDrawable(R.drawable.broken_glass_1024x768_04);
							break;
						case 2:
							drawable = (BitmapDrawable)main.resourceHelper.getDrawable(R.drawable.broken_glass_1024x768_06);
							break;
						case 3:
						{
							final Bitmap bitmap = BitmapTools.recolor(((BitmapDrawable)main.resourceHelper.getDrawable(R.drawable.broken_glass_1024x768_01))
									.getBitmap(), 1.0f, 16777215);
							drawable = new BitmapDrawable(main.getResources(), bitmap);
							break;
						}
						case 4:
						{
							final Bitmap bitmap = BitmapTools.recolor(((BitmapDrawable)main.resourceHelper.getDrawable(R.drawable.broken_glass_1024x768_04))
									.getBitmap(), 1.0f, 16777215);
							drawable = new BitmapDrawable(main.getResources(), bitmap);
							break;
						}
						case 5:
						{
							final Bitmap bitmap = BitmapTools.recolor(((BitmapDrawable)main.resourceHelper.getDrawable(R.drawable.broken_glass_1024x768_06))
									.getBitmap(), 1.0f, 16777215);
							drawable = new BitmapDrawable(main.getResources(), bitmap);
							break;
						}
						case 6:
						{
							final Bitmap bitmap = BitmapTools.recolor(BitmapTools.recolor(((BitmapDrawable)main.resourceHelper.getDrawable(R.drawable.j42_hubble_00_321x401))
									.getBitmap(), 1.0f, 16777215), 1.0f, 15724543);
							drawable = new BitmapDrawable(main.getResources(), bitmap);
							break;
						}
						case 7:
						{
							final Bitmap bitmap = BitmapTools.recolor(((BitmapDrawable)main.resourceHelper.getDrawable(R.drawable.broken_glass_910x607_01))
									.getBitmap(), 1.0f, 16777215);
							drawable = new BitmapDrawable(main.getResources(), bitmap);
							break;
						}
						case 8:
							drawable = (BitmapDrawable)main.resourceHelper.getDrawable(R.drawable.broken_glass_910x607_01);
							break;
						default:
							drawable = (BitmapDrawable)main.resourceHelper.getDrawable(R.drawable.broken_glass_1024x768_03);
							break;
					}

					// Only one animation runs at a time.
					final List<EffectOverlay> instances = EffectOverlay.instances;
					if (instances.size() < 1)
					{
						// The frame list is chosen by animalStyle, so styles 0 to 2 map to the
						// three lists filled above.
						final List<Drawable> frames = main.frameSets[config.animalStyle];
						final float imageSizePercent = config.imageSizePercent;
						final EffectOverlay overlay = new EffectOverlay(main, frames, drawable, R.raw.elephant,
								R.raw.broken_glass, true, imageSizePercent);
						// Registering the overlay in instances makes later taps skip creation
						// while it stays in that list.
						synchronized (instances)
						{
							instances.add(overlay);
						}
						main.animalAnimation = overlay;
						// Animal sound plays only when enabled; its listener receives the
						// Configuration, and the callback is set before play is called.
						if (true == config.isAnimalSound)
						{
							final MediaPlaybackListener playbackListener = new MediaPlaybackListener(main, config);
							final ActivityLifecycleTask.SoundPlayer animalSound = overlay.animalSound;
							animalSound.callback = playbackListener;
							animalSound.play(100L, 100, 0);
						}
						// Maps the zero-based speed index to a multiplier: 0 gives 0.5, 1 gives
						// 1.0, 2 gives 1.5 and 3 gives 2.0.
						final float speed = (config.animalSpeed + 1) / 2.0f;
						final float positionStartPercentY = config.positionStartPercentY;
						final float positionFinishPercentY = config.positionFinishPercentY;
						// With the animal image on, the animation starts and ConfigApplyCallback
						// receives the positions, speed and config; otherwise no animation runs,
						// the glass image is shown at once if enabled, and the glass sound is
						// started.
						if (true == config.isShowAnimalImage)
						{
							main.animalAnimation.startAnimation(speed, true, 0.0f, 0.5f, positionStartPercentY, positionFinishPercentY, 0,
									new ConfigApplyCallback(main, positionStartPercentY, positionFinishPercentY, speed, config));
						}
						else
						{
							if (true == config.isGlassImage)
							{
								main.animalAnimation.setShown(true);
							}
							main.playGlassSound(config);
						}
					}
					return;
				}
			}
		);

		// The warning dialog is shown at the end of onCreate with ad slot 0; its cancel callback
		// carries a runnable that reapplies remote config.
		final AdState controller = warningController;
		final Runnable onWarningClosed = new Runnable()
		{
			@Override
			public void run()
			{
				RemoteConfigReader.apply(ActivityMain.this, true, RemoteConfigReader.ProtectionLevel.PROTECT_NOTHING, null, null);
				return;
			}
		};
		controller.warningDialog = new DialogBuilder();
		// Inflated against the content root without attaching, so its layout params are generated
		// for that parent.
		final View warningView = controller.activity.getLayoutInflater()
				.inflate(R.layout.layout_app_warning,
				(ViewGroup)controller.activity.findViewById(android.R.id.content), false);
		final ViewGroup adInsertionPoint = (ViewGroup)warningView.findViewById(R.id.appAdInsertionPoint);
		adInsertionPoint.setTag("INSTANCE:0");
		J42Helper_Publish.insertAd(controller.activity, 0, new PublishContainerCallback(controller, adInsertionPoint));
		controller.warningDialog.show(controller.activity, "J42DI0343", warningView, 90, ViewGroup.LayoutParams.WRAP_CONTENT, new DialogCancelCallback(controller, onWarningClosed));
		// The button is looked up after show; its original text is kept so the listener can use
		// it.
		final Button warningButton = (Button)warningView.findViewById(R.id.appWarningButton);
		final CharSequence warningText = warningButton.getText();
		// An alpha animation from 1.0 to 1.0 leaves opacity unchanged, so it acts only as a 1500
		// ms timer whose listener receives the controller, the button and its original text.
		final Animation animation = new AlphaAnimation(1.0f, 1.0f);
		warningButton.setAnimation(animation);
		animation.setDuration(1500L);
		animation.setAnimationListener(new LedAnimationListener(controller, warningButton, warningText));
		animation.start();

		// Remote config is applied once more after the listeners and the warning dialog are set
		// up.
		RemoteConfigReader.apply(this, true, RemoteConfigReader.ProtectionLevel.PROTECT_NOTHING, null, null);

		return;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		// Matches the clicked item against the handlers stored in the menu config in a fixed
		// order; null handlers are skipped, so an item that was never built cannot match. Whatever
		// happens, the base class still gets the item and its result is returned.
		final AdState controller = warningController;
		final BaseActivity.ActivityState menuHandler = controller.activity.state;
		MenuBuilder.Config menuConfig = controller.menuConfig;
		final String appName = ResourceProvider.getInstance().getString(R.string.app_name);
		// Every confirmation dialog below offers the same enable-now-or-later buttons.
		final DialogBuilder.Options.ButtonSet buttons = DialogBuilder.Options.ButtonSet.ENABLE_NOW_LATER;
		// The controller's config is used when present; otherwise the state's own config is used,
		// and the choice is written back to the state.
		if (null == menuConfig)
		{
			menuConfig = menuHandler.config;
		}
		menuHandler.config = menuConfig;

		final MenuBuilder.Config config = menuHandler.config;
		final MenuActionHandler deviceInfoItem = config.deviceInfoItem;
		final MenuActionHandler colorItem = config.colorItem;
		final MenuActionHandler appSettingsItem = config.appSettingsItem;
		final MenuActionHandler ratingItem = config.ratingItem;
		final MenuActionHandler developerPageItem = config.developerPageItem;
		final MenuActionHandler feedbackItem = config.feedbackItem;
		final MenuActionHandler developerMessagesItem = config.developerMessagesItem;
		if (null != deviceInfoItem && item == deviceInfoItem.menuItem)
		{
			// Device info and color items hand their work to runnables built from the activity
			// state through perform.
			deviceInfoItem.perform(new DeviceInfoRunnable(menuHandler));
		}
		else if (null != colorItem && item == colorItem.menuItem)
		{
			colorItem.perform(new ColorRunnable(menuHandler));
		}
		else if (null != appSettingsItem && item == appSettingsItem.menuItem)
		{
			// The app-settings, rating, developer-page and feedback branches share one pattern:
			// log a click event, load title and text strings, then show firstDialog with a
			// listener that also holds the menu item; failures are reported, not thrown.
			final BaseJ42Activity.ActivityHelper activityHelper = menuHandler.activity.helper;
			final BaseJ42Activity owner = activityHelper.owner;
			owner.eventLogger.logEvent(owner, activityHelper.appData, "CLK_HELP_APP");
			final BaseActivity activity = menuHandler.activity;
			try
			{
				final String title = activity.resourceHelper.getString(R.string.j42_app_device_application_settings_permission_title);
				final String text = activity.resourceHelper.getString(R.string.app_text_app_device_application_settings_permission);
				final HelpAppDialogListener listener = new HelpAppDialogListener(activity, appSettingsItem);
				ResourceProvider.getInstance().getDrawable(R.drawable.logo_java42_050x050);
				activity.firstDialog.show(activity, "J42MO0565", buttons, title, text, listener);
			}
			catch (final Exception e)
			{
				StringHelper.reportException("J42MO0532E: AppSettings", e);
			}
		}
		else if (null != ratingItem && item == ratingItem.menuItem)
		{
			final BaseJ42Activity.ActivityHelper activityHelper = menuHandler.activity.helper;
			final BaseJ42Activity owner = activityHelper.owner;
			owner.eventLogger.logEvent(owner, activityHelper.appData, "CLK_HELP_RATING");
			final BaseActivity activity = menuHandler.activity;
			try
			{
				final String title = activity.resourceHelper.getString(R.string.j42_your_rating_permission_title);
				final String text = activity.resourceHelper.getString(R.string.app_text_your_rating_permission);
				final String storeUrl = "https://play.google.com/store/apps/details?id=" + "com.symevex.walking.elephant";
				final RatingDialogListener listener = new RatingDialogListener(activity, storeUrl, ratingItem);
				ResourceProvider.getInstance().getDrawable(R.drawable.logo_java42_050x050);
				activity.firstDialog.show(activity, "J42MO0319", buttons, title, text, listener);
			}
			catch (final Exception e)
			{
				StringHelper.reportException("J42MO0358E: Your Rating", e);
			}
		}
		else if (null != developerPageItem && item == developerPageItem.menuItem)
		{
			final BaseJ42Activity.ActivityHelper activityHelper = menuHandler.activity.helper;
			final BaseJ42Activity owner = activityHelper.owner;
			owner.eventLogger.logEvent(owner, activityHelper.appData, "CLK_HELP_J42MOBILE");
			final BaseActivity activity = menuHandler.activity;
			try
			{
				final String title = activity.resourceHelper.getString(R.string.j42_java42_mobile_permission_title);
				final String text = activity.resourceHelper.getString(R.string.app_text_java42_mobile_permission);
				final DeveloperPageDialogListener listener = new DeveloperPageDialogListener(activity,
						"https://play.google.com/store/apps/developer?id=Example+Developer", developerPageItem);
				ResourceProvider.getInstance().getDrawable(R.drawable.logo_java42_050x050);
				activity.firstDialog.show(activity, "J42MO0378D", buttons, title, text, listener);
			}
			catch (final Exception e)
			{
				StringHelper.reportException("J42MO0416E: Java42 Mobile", e);
			}
		}
		else if (null != feedbackItem && item == feedbackItem.menuItem)
		{
			final BaseJ42Activity.ActivityHelper activityHelper = menuHandler.activity.helper;
			final BaseJ42Activity owner = activityHelper.owner;
			owner.eventLogger.logEvent(owner, activityHelper.appData, "CLK_HELP_FEEDBACK");
			final BaseActivity activity = menuHandler.activity;
			try
			{
				final String title = activity.resourceHelper.getString(R.string.j42_feedback_permission_title);
				final String text = activity.resourceHelper.getString(R.string.app_text_feedback_permission);
				// The feedback listener receives the app name read at the top of this method and a
				// version label.
				final FeedbackDialogListener listener = new FeedbackDialogListener(activity, appName, "v24.21.01.21.WE", feedbackItem);
				ResourceProvider.getInstance().getDrawable(R.drawable.logo_java42_050x050);
				activity.firstDialog.show(activity, "J42MO0498", buttons, title, text, listener);
			}
			catch (final Exception e)
			{
				StringHelper.reportException("J42MO0543E: Feedback", e);
			}
		}
		else if (null != developerMessagesItem && item == developerMessagesItem.menuItem)
		{
			// This branch passes the Help item, not the clicked item, to showDeveloperDialog.
			final MenuActionHandler helpItem = config.helpItem;
			final BaseJ42Activity.ActivityHelper activityHelper = menuHandler.activity.helper;
			final BaseJ42Activity owner = activityHelper.owner;
			owner.eventLogger.logEvent(owner, activityHelper.appData, "CLK_HELP_DEV_MESSAGES");
			menuHandler.activity.showDeveloperDialog(helpItem);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPostCreate(final Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);

		// The whole remote config request is wrapped so a failure to start it is reported rather
		// than breaking onPostCreate.
		try
		{
			final Drawable watermark = resourceHelper.getDrawable(R.mipmap.ic_launcher_foreground);
			// Requests remote config with the launcher foreground as watermark and the launcher
			// name; onResult runs with the outcome and returns null on every path.
			helper.fetchRemoteConfig
			(	this,
			 	null,
			 	watermark,
			 	24,
				R.string.app_name_launcher,
			 	new BannerHandler(this)
				{
					@Override
					public Object onResult(final Object param)
					{
						final Boolean isOnline = (Boolean)param;

						try
						{
							// Publishes a large 320 by 100 banner in slot 0 straight away; a
							// failure is reported and the rest of the callback still runs.
							final AdContainer.Size containerSize = AdContainer.Size.BANNER_LARGE_320_100;
							final J42Data_Application appData = helper.appData;
							final J42Helper_Publish.AdConfig config = new J42Helper_Publish.AdConfig(containerSize, 0, appData);
							final J42Helper_Publish publisher = new J42Helper_Publish(config, null);
							publisher.publish(ActivityMain.this);
						}
						catch(final Exception e)
						{
							StringHelper.reportException("J42AM0174E:", e);
						}

						// Inside this anonymous ResultCallback, `this` is the callback itself, not
						// the activity, so LoadBannerTask receives the callback; it starts
						// 5000 ms after remote config returns.
						AnalyticsHelper.startDelayedThread(5000L, new LoadBannerTask(this));

						final ResourceProvider provider = ResourceProvider.getInstance();
						final Context context = ActivityMain.this;
						final J42Data_Application appData = helper.appData;
						final DataCounter counter = DataCounter.getInstance();
						try
						{
							// The locale diagnostics run only with the NLS test feature enabled;
							// every value is recorded through DataCounter, guarded against a null
							// counter.
							if (true == FeatureFlags.isEnabled(J42Data_Application.Feature.FEATURE_TEST_NLS))
							{
								try
								{
									final Locale locale = Locale.getDefault();
									final Configuration configuration = provider.configuration;
									String welcome;
									if (null != configuration)
									{
										configuration.setLocale(locale);
										final Context localeContext = context.createConfigurationContext(provider.configuration);
										if (null != localeContext)
										{
											final Resources resources = localeContext.getResources();
											if (null != resources)
											{
												welcome = resources.getString(R.string.app_text_welcome);
											}
											else
											{
												welcome = "Missing NLS";
											}
										}
										else
										{
											welcome = "Missing NLS";
										}
									}
									else
									{
										welcome = "Missing NLS";
									}

									// Keys combine a prefix with locale strings so values from
									// different locales stay apart; the pass entry is "true" when
									// the app's own lookup equals the locale-context lookup.
									final String localeWelcome = "[" + locale.getLanguage() + "-" + locale.getCountry() + "]:" + welcome;
									if (null != counter)
									{
										counter.recordValue(appData, "NLS_TEST_DEV1_" + locale.toString(), localeWelcome);
									}
									final String appWelcome = provider.getString(R.string.app_text_welcome);
									final String appLocaleWelcome = "[" + locale.getLanguage() + "-" + locale.getCountry() + "]:" + appWelcome;
									if (null != counter)
									{
										counter.recordValue(appData, "NLS_TEST_DEV2_" + provider.getLocale(context).toString(), appLocaleWelcome);
									}
									if (null != counter)
									{
										counter.recordValue(appData, "NLS_TEST_PASS_" + locale.toString() + "/" + provider.getLocale(context).toString(),
												"" + appWelcome.equals(welcome));
									}

									// Screen size in pixels, dp and sp, joined as PX:(...)
									// DP:(...) SP:(...).
									final String pixels = "PX:(" + DeviceInfo.getScreenSizePx(context).toString();
									final String dps = pixels + ") DP:(" + DeviceInfo.getScreenSizeDp(context).toString();
									final String display = dps + ") SP:(" + DeviceInfo.getScreenSizeSp(context).toString() + ")";
									if (null != counter)
									{
										counter.recordValue(appData, "NLS_TEST_DSPL_" + provider.getLocale(context).toString(), display);
									}

									if (null != counter)
									{
										try
										{
											// Finds the name of the running SDK by scanning
											// VERSION_CODES fields for the first whose int value
											// equals SDK_INT. getInt ignores the object argument
											// for static fields; a field that is not an int
											// throws, is swallowed and stays at -1, which never
											// matches. A match on SDK 30 with field name N records
											// N_30_ followed by the release string; no match
											// records Unknown.
											final Field[] fields = Build.VERSION_CODES.class.getFields();
											boolean found = false;
											for (final Field field : fields)
											{
												final String name = field.getName();
												int versionCode = -1;
												try
												{
													versionCode = field.getInt(new Object());
												}
												catch (final Exception e)
												{
												}
												final int sdk = Build.VERSION.SDK_INT;
												if (versionCode == sdk)
												{
													counter.recordValue(appData, "NLS_OS_VERSION",
															name + "_" + sdk + "_" + Build.VERSION.RELEASE);
													found = true;
													break;
												}
											}
											if (false == found)
											{
												counter.recordValue(appData, "NLS_OS_VERSION", "Unknown");
											}
										}
										catch (final Exception e)
										{
											counter.recordValue(appData, "NLS_OS_VERSION", "Unknown");
										}
									}
									// Returns once the test has run; an exception goes to the
									// catch below and then to the final return.
									return null;
								}
								catch (final Exception e)
								{
									ErrorReporter.report(new AppException("J42HN0283E: NLS test error.", e));
								}
							}
						}
						catch (final Exception e)
						{
							StringHelper.reportException("J42HN0398E:", e);
						}
						return null;
					}
				}
			);
		}
		catch (final Exception e)
		{
			ErrorReporter.report(new AppException("J42MA0147E: RemoteConfig", e));
		}

		return;
	}

	/**
	 * Receives the remote config result in onPostCreate; LoadBannerTask reaches the activity
	 * through main.
	 */
	public abstract static class BannerHandler implements ResultCallback
	{
		/**
		 * The activity passed in at construction; LoadBannerTask receives the handler and reaches
		 * the activity through this field.
		 */
		public final ActivityMain main;

		public BannerHandler(final ActivityMain main)
		{
			this.main = main;
		}
	}
}
