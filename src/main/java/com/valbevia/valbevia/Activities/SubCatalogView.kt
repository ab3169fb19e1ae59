package com.valbevia.valbevia.Activities

import android.support.v7.app.AppCompatActivity

class SubCatalogView : AppCompatActivity()
