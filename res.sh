# Unpacks the AARs onto the class path and makes R with aapt (see README).
set -e
t=target; rm -rf $t/unpacked $t/generated-sources/r; mkdir -p $t/unpacked $t/classes $t/aar-classes $t/generated-sources/r
S=""; P=""
for a in $t/aar/*.aar; do n=$(basename $a .aar); mkdir -p $t/unpacked/$n; unzip -q -o $a -d $t/unpacked/$n
  c=classes; case $n in *.monitor-*) c=test-classes; mkdir -p $t/$c;; esac
  [ -f $t/unpacked/$n/classes.jar ] && (cd $t/$c && unzip -q -o ../unpacked/$n/classes.jar -x 'META-INF/*')
  [ -f $t/unpacked/$n/classes.jar ] && unzip -q -o $t/unpacked/$n/classes.jar -x 'META-INF/*' -d $t/aar-classes
  [ -d $t/unpacked/$n/res ] && S="$S -S $t/unpacked/$n/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/unpacked/$n/AndroidManifest.xml)"
done
b=com.ralbetec.babybus
for p in core.service android.recommend android.search android.setting android.downloadmanager android.videoplay android.videocore android.videorecord; do P="$P:$b.$p"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ -A src/main/assets --extra-packages "${P#:}"
# R2: ButterKnife's copy of R for the packages whose annotations use it
for p in search setting downloadmanager videorecord; do d=$t/generated-sources/r/com/ralbetec/babybus/android/$p
  sed 's/public final class R {/public final class R2 {/' $d/R.java > $d/R2.java; done
