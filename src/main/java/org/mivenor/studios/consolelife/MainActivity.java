/*
 * Sets up the fullscreen console view, sounds, menus, analytics and ads, and routes events between
 * them. onCreate opens the main menu and gives it the ticks. A play click opens the instructions
 * overlay, builds a new game and hands the ticks to it. When the game ends, an end overlay opens,
 * an analytics event is logged and an ad may be shown. Speed requests adjust the tick interval,
 * and taps reach the game only while no menu is open. Home gives the ticks back to the main menu.
 */
package org.mivenor.studios.consolelife;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import org.mivenor.studios.consolelife.menu.EndGameOverlay;
import org.mivenor.studios.consolelife.menu.InstructionsOverlay;
import org.mivenor.studios.consolelife.menu.MainMenu;
import org.mivenor.studios.consolevisual.CharLayer;
import org.mivenor.studios.consolevisual.ConsoleActionListener;
import org.mivenor.studios.consolevisual.ConsoleView;
import org.mivenor.studios.consolevisual.Direction;
import org.mivenor.studios.consolevisual.menu.MenuManager;
import org.mivenor.studios.consolevisual.sound.SoundsManager;

public class MainActivity extends AppCompatActivity implements MainMenu.Listener, Game.Listener, ConsoleActionListener, EndGameOverlay.Listener {

    private ConsoleView consoleView;
    private CharLayer mainLayer;
    private MenuManager menuManager;
    private MainMenu mainMenu;
    private SoundsManager soundsManager;
    private InstructionsOverlay instructionsMenu;
    private Game game;
    private FirebaseAnalytics firebaseAnalytics;
    private TapjoyListener tapjoyListener;
    TJPlacement adPlacement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        tapjoyListener = new TapjoyListener();
        //Тапджой
        Tapjoy.connect(getApplicationContext(), "YOUR_TAPJOY_SDK_KEY", new Hashtable<String, Object>(), tapjoyListener);
        //Утановить отладочный режим
        Tapjoy.setDebugEnabled(true);
        // Android requires window features to be requested before setContentView adds content, so
        // this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        consoleView = findViewById(R.id.consoleView);
        consoleView.setFont(Typeface.createFromAsset(getAssets(), "telegrama_render.otf"));
        // Starting tick interval of 200, which onSpeedUp and onSpeedDown later step by 25.
        consoleView.setTickingInterval(200L);
        mainLayer = consoleView.getMainLayer();
        menuManager = new MenuManager(consoleView);
        soundsManager = new SoundsManager(getApplicationContext());
        soundsManager.load("toggle", R.raw.toggle, false);
        soundsManager.load("button", R.raw.button, false);
        mainMenu = new MainMenu(menuManager, soundsManager);
        mainMenu.setListener(this);
        instructionsMenu = new InstructionsOverlay(menuManager, soundsManager);
        menuManager.open(mainMenu);
        consoleView.addActionListener(this);
        // Until a game starts, the main menu's runnable receives the ticks.
        consoleView.setTickingRunnable(mainMenu.getTickingRunnable());

    }

    @Override
    public void onPlayClick() {
        menuManager.open(instructionsMenu);
        // Each play click builds a fresh game on a 34x18 area at the origin; the game starts
        // paused with an empty field.
        game = new Game(mainLayer, 0, 0, 34, 18, this);
        game.setListener(this);
        consoleView.setTickingRunnable(game);
        // adPlacement is set here, before any game can end, and onGameEnd relies on that when it
        // checks for ready content.
        adPlacement = Tapjoy.getPlacement("LevelComplete", tapjoyListener);

        if (Tapjoy.isConnected()) {
            adPlacement.requestContent();
        } else {
            Log.d("Console Life", "Tapjoy SDK must finish connecting before requesting content.");
        }
    }

    @Override
    public void onGameEnd(EndGameReason reason) {
        EndGameOverlay endGameOverlay = new EndGameOverlay(menuManager, soundsManager, reason);
        endGameOverlay.setListener(this);
        menuManager.open(endGameOverlay);
        Bundle bundle = new Bundle();
        bundle.putString("reason", reason.toString());
        // The reason is logged under its enum name, for example "EMPTY_FIELD".
        firebaseAnalytics.logEvent("GAME_CYCLE", bundle);
        if(adPlacement.isContentReady()) adPlacement.showContent();
    }

    @Override
    public void onSpeedUp() {
        // Each press takes 25 off the tick interval, never going below 25. From 40 the result 15
        // is raised to 25, and from the starting 200 seven presses reach the floor.
        long interval = consoleView.getTickingInterval();
        interval -= 25;
        if (interval < 25) interval = 25;
        consoleView.setTickingInterval(interval);
    }

    @Override
    public void onSpeedDown() {
        // Each press adds 25, capped at 1000; from the starting 200 it takes 32 presses to reach
        // the cap.
        long interval = consoleView.getTickingInterval();
        interval += 25;
        if (interval > 1000) interval = 1000;
        consoleView.setTickingInterval(interval);
    }

    @Override
    public void onTapDown(int x, int y) {
        // Taps go to the game only while no menu is open. The toggle sound plays whenever the game
        // accepts a tap, which it does for any tap while paused.
        if (game != null && !menuManager.isOpened())
            if (game.onTapDown(x, y))
                soundsManager.play("toggle");
    }

    @Override
    public void onDoubleTap() {

    }

    @Override
    public void onTap(int x, int y) {

    }

    @Override
    public void onTapUp(int x, int y) {

    }

    @Override
    public void onSwipe(Direction direction) {

    }

    @Override
    public void onHomeClick() {
        // Ticking returns to the menu and the screen is cleared, the game's buttons with it; the
        // game object stays but gets no taps while the menu is open.
        mainMenu.onResume();
        consoleView.setTickingRunnable(mainMenu.getTickingRunnable());
        mainLayer.clear();
        menuManager.open(mainMenu);
    }



    @Override
    public void onRestartClick() {
        // Closing the overlay keeps the same game, paused since its end with its final field, so
        // it can be edited and resumed.
        menuManager.close();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tapjoy is told about activity start and stop, keeping the SDK in step with the
        // activity's visible lifetime.
        Tapjoy.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        Tapjoy.onActivityStop(this);
        super.onStop();
    }

    @Override
    public boolean isRemoved() {
        return false;
    }
}
