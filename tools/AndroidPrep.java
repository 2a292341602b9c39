/*
 * Prepares an Android build for a JVM test run, or removes duplicate generated sources when the
 * first argument is "dedupe". The prepare path unpacks each AAR and merges its jars into the class
 * output. It then runs aapt over the app's resources and the compile-scope AAR resources, and
 * writes the Robolectric properties pointing at the resulting apk. The helper unzip serves both
 * AARs and jars.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper run by exec-maven-plugin (java tools/AndroidPrep.java ...), no compile step needed.
 *
 *  prepare BASEDIR BUILDDIR PACKAGE FRAMEWORK_APK
 *    1. unpacks every AAR that maven-dependency-plugin copied to BUILDDIR/aar/{compile,test}/
 *       into BUILDDIR/aar/{scope}/NAME/ and the contents of its classes.jar (and libs/*.jar) into
 *       BUILDDIR/classes (compile scope) or BUILDDIR/test-classes (test scope);
 *    2. runs aapt over src/main/res plus every AAR's res (app first), writing R.java for PACKAGE and
 *       for each AAR package (--extra-packages) to BUILDDIR/generated-sources/r and the resource
 *       apk to BUILDDIR/resources.ap_;
 *    3. writes BUILDDIR/test-classes/com/android/tools/test_config.properties for Robolectric.
 *  dedupe GENERATED_DIR SOURCE_DIR
 *    deletes generated sources that also exist (same relative path) under SOURCE_DIR.
 */
public class AndroidPrep {
  /**
   * Any first argument other than "dedupe" takes the prepare path and reads a[1] through a[4].
   */
  public static void main(String[] a) throws Exception {
    if (a[0].equals("dedupe")) { dedupe(Paths.get(a[1]), Paths.get(a[2])); return; }
    Path base = Paths.get(a[1]).toAbsolutePath(), build = Paths.get(a[2]).toAbsolutePath();
    String pkg = a[3]; Path frameworkApk = Paths.get(a[4]);
    List<Path> resDirs = new ArrayList<>();
    // TreeSet drops duplicate packages and keeps them sorted, so the --extra-packages value is
    // stable from run to run.
    Set<String> packages = new TreeSet<>();
    for (String scope : new String[] {"compile", "test"}) {
      Path dir = build.resolve("aar").resolve(scope);
      if (!Files.isDirectory(dir)) continue;
      Path classesOut = build.resolve(scope.equals("test") ? "test-classes" : "classes");
      List<Path> aars;
      // Sorted, so unpacking and the -S order are deterministic; a class that several jars share
      // ends up as the copy from the alphabetically last AAR.
      try (Stream<Path> s = Files.list(dir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
      for (Path aar : aars) {
        // For example, foo-1.0.aar unpacks to dir/foo-1.0.
        Path out = dir.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
        unzip(aar, out);
        try (Stream<Path> s = Files.walk(out)) {
          // Only jars lying directly in the AAR root, or in any directory named libs, are merged;
          // other jars stay only in the unpacked folder.
          for (Path jar : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList()))
            if (jar.getParent().equals(out) || jar.getParent().getFileName().toString().equals("libs")) unzip(jar, classesOut);
        }
        Path res = out.resolve("res"), manifest = out.resolve("AndroidManifest.xml");
        // Test-scope AARs contribute classes only, never resources or packages.
        if (scope.equals("compile") && Files.isDirectory(res)) {
          resDirs.add(res);
          // Only the first package attribute counts; a res folder without AndroidManifest.xml
          // makes readAllBytes throw.
          Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
          // The app's own package is skipped, since aapt already writes its R from the -M
          // manifest.
          if (m.find() && !m.group(1).equals(pkg)) packages.add(m.group(1));
        }
      }
    }
    Path rDir = build.resolve("generated-sources/r");
    Files.createDirectories(rDir);
    List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
        "-I", frameworkApk.toString(), "-J", rDir.toString(), "-F", build.resolve("resources.ap_").toString()));
    Path assets = base.resolve("src/main/assets");
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    // The app's res goes before every AAR res directory.
    cmd.add("-S"); cmd.add(base.resolve("src/main/res").toString());
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    // Packages are joined with colons, for example "a.b:c.d".
    if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    // This check runs only after all AARs are unpacked.
    if (!Files.isRegularFile(frameworkApk))
      throw new IllegalStateException(frameworkApk + " missing: apt-get install -y aapt android-framework-res");
    Process p;
    // An IOException from start means the executable could not be launched at all.
    try { p = new ProcessBuilder(cmd).inheritIO().start(); }
    catch (IOException e) { throw new IllegalStateException("aapt not on PATH: apt-get install -y aapt android-framework-res", e); }
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
    Path cfg = build.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Properties props = new Properties();
    props.setProperty("android_merged_manifest", base.resolve("src/main/AndroidManifest.xml").toString());
    props.setProperty("android_resource_apk", build.resolve("resources.ap_").toString());
    props.setProperty("android_custom_package", pkg);
    // Properties.store escapes characters such as backslashes and colons in the paths.
    try (OutputStream o = Files.newOutputStream(cfg)) { props.store(o, "written by tools/AndroidPrep.java"); }
  }

  /**
   * Normalized entries that fall outside dest, such as "../x", are skipped, as is every
   * META-INF/MANIFEST.MF. Existing files are overwritten.
   */
  static void unzip(Path zip, Path dest) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        Path t = dest.resolve(e.getName()).normalize();
        if (!t.startsWith(dest) || e.getName().equals("META-INF/MANIFEST.MF")) continue;
        if (e.isDirectory()) { Files.createDirectories(t); continue; }
        // Parents are created explicitly because archives may omit directory entries.
        Files.createDirectories(t.getParent());
        Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /**
   * A missing gen directory is a no-op. For example, gen/com/x/R.java is deleted when
   * src/com/x/R.java exists; directories are left in place.
   */
  static void dedupe(Path gen, Path src) throws IOException {
    if (!Files.isDirectory(gen)) return;
    try (Stream<Path> s = Files.walk(gen)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList()))
        if (Files.exists(src.resolve(gen.relativize(f).toString()))) Files.delete(f);
    }
  }
}
