package com.adobe.dcmscan.util
