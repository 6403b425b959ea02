#!/bin/sh
# Regenerate the two locked dependency lists pasted into pom.xml (between the LOCKED markers).
# Edit the root coordinates here, run, paste target/locked-*.xml, adding to every entry
#   <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>
# (and <scope>test</scope> for the test list). Versions absent from Maven Central are reported.
set -e
cd "$(dirname "$0")/.."
mkdir -p target
MAIN="androidx.appcompat:appcompat:1.7.0 com.google.android.material:material:1.12.0
 androidx.recyclerview:recyclerview:1.3.2 androidx.activity:activity-compose:1.9.3 androidx.activity:activity-ktx:1.9.3
 androidx.compose.ui:ui-android:1.7.5 androidx.compose.foundation:foundation-android:1.7.5
 androidx.compose.animation:animation-android:1.7.5
 androidx.compose.material3:material3-android:1.3.1 androidx.compose.material:material-ripple-android:1.7.5
 androidx.compose.runtime:runtime-android:1.7.5 org.jetbrains.kotlin:kotlin-stdlib:2.1.0
 org.jetbrains.kotlin:kotlin-parcelize-runtime:2.1.0
 org.jetbrains.kotlinx:kotlinx-coroutines-android:1.9.0
 androidx.core:core-ktx:1.13.1 androidx.constraintlayout:constraintlayout:2.1.4 androidx.cardview:cardview:1.0.0
 androidx.viewpager:viewpager:1.0.0 androidx.swiperefreshlayout:swiperefreshlayout:1.1.0
 androidx.coordinatorlayout:coordinatorlayout:1.2.0 androidx.fragment:fragment-ktx:1.8.5
 androidx.lifecycle:lifecycle-viewmodel-ktx:2.8.7 androidx.lifecycle:lifecycle-livedata-ktx:2.8.7
 androidx.lifecycle:lifecycle-viewmodel-savedstate:2.8.7 androidx.lifecycle:lifecycle-runtime-ktx-android:2.8.7
 androidx.lifecycle:lifecycle-viewmodel-compose-android:2.8.7 androidx.lifecycle:lifecycle-process:2.8.7
 androidx.room:room-runtime:2.6.1 androidx.room:room-ktx:2.6.1 androidx.sqlite:sqlite:2.4.0
 androidx.datastore:datastore-preferences:1.0.0 androidx.work:work-runtime-ktx:2.9.1
 androidx.exifinterface:exifinterface:1.3.7 androidx.localbroadcastmanager:localbroadcastmanager:1.1.0
 androidx.multidex:multidex:2.0.1 androidx.databinding:viewbinding:8.5.2
 com.google.code.gson:gson:2.11.0 com.squareup.okhttp3:okhttp:4.12.0 com.squareup.okhttp3:logging-interceptor:4.12.0
 com.squareup.retrofit2:retrofit:2.11.0 com.squareup.retrofit2:converter-gson:2.11.0
 com.googlecode.json-simple:json-simple:1.1.1 commons-io:commons-io:2.16.1 com.google.dagger:dagger:2.51.1
 com.google.guava:guava:33.3.1-android com.github.bumptech.glide:glide:4.16.0
 com.airbnb.android:lottie-compose:6.5.2 com.google.accompanist:accompanist-systemuicontroller:0.34.0
 com.google.android.gms:play-services-auth:20.7.0 com.facebook.android:facebook-login:16.0.0
 com.dropbox.core:dropbox-android-sdk:7.0.0 com.dropbox.core:dropbox-core-sdk:7.0.0
 com.evernote:evernote-api:1.25.1 com.microsoft.azure.android:azure-storage-android:2.0.0
 com.microsoft.appcenter:appcenter-crashes:4.4.5 com.getkeepsafe.relinker:relinker:1.4.5
 io.github.inflationx:calligraphy3:3.1.1 io.github.inflationx:viewpump:2.0.3
 com.damnhandy:handy-uri-templates:2.1.8 com.android.billingclient:billing:4.0.0
 com.google.mlkit:barcode-scanning:17.3.0 com.google.mlkit:text-recognition:16.0.1
 org.apache.httpcomponents:httpclient:4.0.1 org.apache.httpcomponents:httpcore:4.0.1 commons-logging:commons-logging:1.2"
TEST="androidx.test:core:1.6.1 androidx.test.ext:junit:1.2.1 androidx.work:work-testing:2.9.1"
python3 scripts/lock-deps.py $MAIN > target/locked-main.xml
python3 scripts/lock-deps.py --exclude-from=target/locked-main.xml $MAIN $TEST > target/locked-test.xml
wc -l target/locked-main.xml target/locked-test.xml
