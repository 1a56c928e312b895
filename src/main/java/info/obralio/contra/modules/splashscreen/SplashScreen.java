/*
 * Launch screen with no content of its own: on create it starts the MoreGames activity and
 * finishes itself, so pressing back there does not return here.
 */
package info.obralio.contra.modules.splashscreen;

import android.content.Intent;
import android.os.Bundle;

import f.a.a.e.base.BaseActivity;

import info.obralio.contra.modules.lobby.MoreGames;

public final class SplashScreen extends BaseActivity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, MoreGames.class));
		finish();
	}

	@Override
	public void initViews() {

	}

}
