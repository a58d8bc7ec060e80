package com.melvadex.syrotro.activity
