/*
 * Adds items to an options menu and opens a market search through an ACTION_VIEW intent.
 */
package com.melverio.game;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

public class MenuUtil {
	
    public static MenuItem addMenu(Menu menu, int title, Context context) {
    	return addMenu(menu, context.getText(title));
    }
    
    public static MenuItem addMenu(Menu menu, CharSequence title) {
    	// The id is the item count before adding minus one, so an empty menu's first item gets -1
    	// and the next gets 0.
    	int id = menu.size() -1;
    	return menu.add(Menu.NONE, id, Menu.NONE, title);
    }
	
    public static void more(Context context) {
    	Uri uri = Uri.parse("market://search?q=pub:\"Sample Games\"");
    	Intent it = new Intent(Intent.ACTION_VIEW, uri);
    	context.startActivity(it);
    }

}
