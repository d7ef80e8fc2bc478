package com.ixsato.lite.billing
