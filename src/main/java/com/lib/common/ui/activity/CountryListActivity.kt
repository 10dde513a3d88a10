/*
 * Lists each country name with its calling code, such as "France +33", built from two parallel
 * string arrays. A tap returns that row's pair to the caller and closes the screen.
 */
package com.lib.common.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.lib.common.R
import com.lib.common.ui.base.CommonActivity

/** Picks a country; returns its name (COUNTRY_NAME) and calling code (PHONE_CODE). */
class CountryListActivity : CommonActivity() {
    override fun setLayoutId(): Int = R.layout.activity_sdk_country_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityTitle(getString(R.string.country_list))
        val names = resources.getStringArray(R.array.country_names)
        val codes = resources.getStringArray(R.array.country_codes)
        val list = findViewById<ListView>(R.id.lv_country)
        // Names and codes are paired by index, so country_codes needs at least as many entries as
        // country_names.
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names.mapIndexed { i, n -> "$n +${codes[i]}" })
        // i is the tapped row's position, the same index into both arrays.
        list.setOnItemClickListener { _, _, i, _ ->
            setResult(RESULT_OK, Intent().putExtra("COUNTRY_NAME", names[i]).putExtra("PHONE_CODE", codes[i]))
            finish()
        }
    }
}
