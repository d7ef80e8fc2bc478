// Runs inside gmavenplus (phase generate-sources) with `project` and `log` bound.
// 1. unpacks every resolved AAR into target/aars/<g>.<a>-<v>/
// 2. swaps each AAR artifact's file for its classes.jar (handler: jar, added to class path)
//    and adds libs/*.jar as extra artifacts -> compile, kotlin and surefire class paths see them
// 3. runs Debian's aapt: app R.java + target/resources.ap_ ; library R.java from each AAR's R.txt
// 4. writes com/android/tools/test_config.properties for Robolectric
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.model.Resource

def props = project.properties
File base = project.basedir
File build = new File(project.build.directory)
String aapt = props.getProperty('android.aapt', 'aapt')
String frameworkApk = session.userProperties.getProperty('android.framework.apk') ?: props.getProperty('android.framework.apk', '/usr/share/android-framework-res/framework-res.apk')
File manifest = new File(base, 'src/main/AndroidManifest.xml')
File appRes = new File(base, 'src/main/res')
File assets = new File(base, 'src/main/assets')
File aarRoot = new File(build, 'aars')
File rDir = new File(build, 'generated-sources/r')
File rLibDir = new File(build, 'generated-sources/r-libs')
File apk = new File(build, 'resources.ap_')
File symDir = new File(build, 'aapt-symbols')

def handler = new DefaultArtifactHandler('jar')
handler.extension = 'jar'; handler.language = 'java'; handler.addedToClasspath = true

def unzip = { File zip, File dest ->
  new ZipFile(zip).withCloseable { zf ->
    zf.entries().each { e ->
      File out = new File(dest, e.name)
      if (!out.canonicalPath.startsWith(dest.canonicalPath)) throw new IllegalStateException("bad entry ${e.name}")
      if (e.directory) { out.mkdirs() } else { out.parentFile.mkdirs(); out.withOutputStream { os -> os << zf.getInputStream(e) } }
    }
  }
}
// aapt 1 (API 29 era) rejects some things aapt2 accepts in AAR values: fix them in the unpacked copy
def sanitizeValues = { File resDir ->
  int changed = 0
  resDir.listFiles()?.findAll { it.isDirectory() && it.name.startsWith('values') }?.each { vd ->
    vd.listFiles().findAll { it.name.endsWith('.xml') }.each { f ->
      String t = f.getText('UTF-8')
      if (!(t.contains('<id ') || t.contains('declare-styleable'))) return
      def dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance()
      def doc = dbf.newDocumentBuilder().parse(f)
      boolean dirty = false
      // <id name="x"/>  ->  <item type="id" name="x"/>
      def ids = doc.getElementsByTagName('id'); def idList = (0..<ids.length).collect { ids.item(it) }
      idList.each { e -> if (e.parentNode.nodeName == 'resources') {
        def it2 = doc.createElement('item'); it2.setAttribute('type', 'id'); it2.setAttribute('name', e.getAttribute('name'))
        e.parentNode.replaceChild(it2, e); dirty = true } }
      // inside <declare-styleable>: android:* attrs must not carry a format; drop duplicate attrs
      def ds = doc.getElementsByTagName('declare-styleable')
      (0..<ds.length).collect { ds.item(it) }.each { d ->
        def seen = [] as Set
        def kids = d.childNodes; def kidList = (0..<kids.length).collect { kids.item(it) }
        kidList.findAll { it.nodeType == org.w3c.dom.Node.ELEMENT_NODE && it.nodeName == 'attr' }.each { a ->
          String n = a.getAttribute('name')
          if (!seen.add(n)) { d.removeChild(a); dirty = true; return }
          if (n.startsWith('android:') && a.hasAttribute('format')) { a.removeAttribute('format'); dirty = true }
        }
      }
      if (dirty) {
        def tf = javax.xml.transform.TransformerFactory.newInstance().newTransformer()
        tf.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(f))
        changed++
      }
    }
  }
  // aapt2 <macro name="m">value</macro> + "@macro/m" references: inline the values, drop the macros
  def macros = [:]
  def macroRe = ~/(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/
  def allXml = resDir.listFiles()?.findAll { it.isDirectory() }?.collectMany { d -> d.listFiles().findAll { it.name.endsWith('.xml') }.toList() } ?: []
  allXml.findAll { it.parentFile.name.startsWith('values') }.each { f ->
    String t = f.getText('UTF-8')
    if (t.contains('<macro')) { def m = macroRe.matcher(t); while (m.find()) macros[m.group(1)] = m.group(2).trim()
      f.setText(t.replaceAll(macroRe, ''), 'UTF-8'); changed++ }
  }
  if (macros) {
    5.times { macros.each { k, v -> if (v.startsWith('@macro/')) macros[k] = macros[v.substring(7)] ?: v } }
    def refRe = ~/@macro\/([A-Za-z0-9_.]+)/
    allXml.each { f -> String t = f.getText('UTF-8'); if (t.contains('@macro/')) {
      f.setText(t.replaceAll(refRe) { all, name -> java.util.regex.Matcher.quoteReplacement(macros[name] ?: all) }, 'UTF-8'); changed++ } }
  }
  // aapt 1: "Fraction types not allowed" in <dimen>: say so with format="fraction"
  resDir.listFiles()?.findAll { it.isDirectory() && it.name.startsWith('values') }?.each { vd ->
    vd.listFiles().findAll { it.name.endsWith('.xml') }.each { f -> String t = f.getText('UTF-8')
      def t2 = t.replaceAll(/<dimen name="([^"]+)">\s*(-?[0-9.]+%p?)\s*<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
      if (t2 != t) { f.setText(t2, 'UTF-8'); changed++ } }
  }
  // aapt 1 wants an id declared before use: turn forward refs "@id/x" into "@+id/x" outside values
  resDir.listFiles()?.findAll { it.isDirectory() && !it.name.startsWith('values') }?.each { d ->
    d.listFiles().findAll { it.name.endsWith('.xml') }.each { f ->
      String t = f.getText('UTF-8')
      if (t.contains('"@id/')) { f.setText(t.replace('"@id/', '"@+id/'), 'UTF-8'); changed++ }
    }
  }
  changed
}
def pkgOf = { File m -> if (!m.isFile()) return null; def mm = (m.text =~ /package\s*=\s*"([^"]+)"/); mm.find() ? mm.group(1) : null }

String appPkg = pkgOf(manifest)
def libs = []
def extra = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
  File dir = new File(aarRoot, "${a.groupId}.${a.artifactId}-${a.baseVersion}")
  File stamp = new File(dir, '.unpacked')
  if (!stamp.isFile() || stamp.lastModified() < a.file.lastModified()) {
    dir.deleteDir(); unzip(a.file, dir)
    int n = new File(dir, 'res').isDirectory() ? sanitizeValues(new File(dir, 'res')) : 0
    if (n) log.info("aar: ${a.artifactId}: rewrote ${n} values file(s) for aapt 1")
    stamp.text = a.file.path
  }
  File res = new File(dir, 'res')
  libs << [a: a, dir: dir, pkg: pkgOf(new File(dir, 'AndroidManifest.xml')),
           res: (res.isDirectory() && res.list().length > 0) ? res : null, rtxt: new File(dir, 'R.txt')]
  File classes = new File(dir, 'classes.jar')
  if (classes.isFile()) { a.artifactHandler = handler; a.file = classes }
  new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { j ->
    def x = new DefaultArtifact(a.groupId, a.artifactId + '-libs-' + j.name.replace('.jar', ''), a.version, a.scope, 'jar', null, handler)
    x.file = j; extra << x
  }
}
project.artifacts.addAll(extra)
log.info("aar: ${libs.size()} AARs unpacked under ${aarRoot}, ${extra.size()} extra libs/*.jar")

// ---- aapt ----
def resLibs = libs.findAll { it.res != null }
List<File> inputs = [manifest] + (appRes.isDirectory() ? appRes.listFiles().collectMany { d -> d.isDirectory() ? d.listFiles().toList() : [d] } : [])
long newestInput = (inputs*.lastModified() + libs.collect { new File(it.dir, '.unpacked').lastModified() }).max()
File rTxt = new File(symDir, 'R.txt')
File stampFile = new File(symDir, 'aapt-command.txt')
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path, '-I', frameworkApk, '-J', rDir.path, '-F', apk.path,
           '--output-text-symbols', symDir.path]
if (appRes.isDirectory()) cmd += ['-S', appRes.path]
resLibs.each { cmd += ['-S', it.res.path] }
if (assets.isDirectory()) cmd += ['-A', assets.path]
String cmdLine = cmd.join(' ')
// re-run when the command (framework, library set/versions) changed or an input is newer than the apk
boolean upToDate = stampFile.isFile() && stampFile.text == cmdLine && apk.isFile() && rTxt.isFile() &&
    apk.lastModified() >= newestInput && rDir.isDirectory()
if (!upToDate) {
  stampFile.delete(); apk.delete(); rDir.deleteDir(); rDir.mkdirs(); symDir.mkdirs()
  new File(build, 'aapt-command.txt').text = cmdLine + '\n'
  log.info("aapt: ${resLibs.size()} library res dirs")
  def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
  def out = p.inputStream.text
  int rc = p.waitFor()
  new File(build, 'aapt-output.txt').text = out
  if (rc != 0) { log.error(out); throw new IllegalStateException("aapt failed (${rc}), see target/aapt-output.txt") }

  // library R classes: the symbols each AAR's R.txt names, with the app's values
  def appSyms = [:]   // "type name" -> [javaType, value]
  rTxt.eachLine { l -> def m = (l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/); if (m.find()) appSyms["${m.group(2)} ${m.group(3)}"] = [m.group(1), m.group(4)] }
  rLibDir.deleteDir()
  def done = [appPkg] as Set
  libs.findAll { it.pkg && it.rtxt.isFile() && it.rtxt.length() > 0 }.each { lib ->
    if (!done.add(lib.pkg)) return
    def byType = new TreeMap()
    lib.rtxt.eachLine { l -> def m = (l =~ /^(int(?:\[\])?) (\w+) (\w+) /); if (m.find()) {
      def v = appSyms["${m.group(2)} ${m.group(3)}"]; if (v) byType.computeIfAbsent(m.group(2)) { [] } << [m.group(3), v] } }
    def sb = new StringBuilder("/* generated from ${lib.a.artifactId} R.txt */\npackage ${lib.pkg};\n\npublic final class R {\n")
    byType.each { t, list ->
      sb << "  public static final class ${t} {\n"
      list.each { n, v -> sb << (v[0] == 'int' ? "    public static final int ${n} = ${v[1]};\n" : "    public static final int[] ${n} = ${v[1]};\n") }
      sb << "  }\n"
    }
    sb << "}\n"
    File f = new File(rLibDir, lib.pkg.replace('.', '/') + '/R.java'); f.parentFile.mkdirs(); f.text = sb.toString()
  }
  stampFile.text = cmdLine
  log.info("aapt: wrote ${apk} and R for ${appPkg} + ${done.size() - 1} library packages")
} else {
  log.info("aapt: up to date")
}
project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot(rLibDir.path)

// ---- app sources: src/main/java less the files named in build/leave-out.txt (and an uncommitted
// build/leave-out.local.txt), copied to target/generated-sources/app, which both compilers read ----
File javaSrc = new File(base, 'src/main/java')
File appSrc = new File(build, 'generated-sources/app')
def patterns = ['leave-out.txt', 'leave-out.local.txt'].collect { new File(base, "build/${it}") }.findAll { it.isFile() }
    .collectMany { it.readLines()*.trim().findAll { l -> l && !l.startsWith('#') } }
def fs = java.nio.file.FileSystems.default
// a line "!glob" keeps what an earlier line left out
def matchers = patterns.findAll { !it.startsWith('!') }.collect { fs.getPathMatcher('glob:' + it) }
def keepers = patterns.findAll { it.startsWith('!') }.collect { fs.getPathMatcher('glob:' + it.substring(1)) }
appSrc.deleteDir()
int kept = 0, left = 0
javaSrc.eachFileRecurse(groovy.io.FileType.FILES) { f ->
  def rel = javaSrc.toPath().relativize(f.toPath())
  if (matchers.any { it.matches(rel) } && !keepers.any { it.matches(rel) }) { left++; return }
  File out = new File(appSrc, rel.toString()); out.parentFile.mkdirs(); out.bytes = f.bytes; kept++
}
project.compileSourceRoots.remove(javaSrc.path)
project.addCompileSourceRoot(appSrc.path)
project.addCompileSourceRoot(new File(base, 'stubs').path)
log.info("app sources: ${kept} built, ${left} left out by build/leave-out.txt")

// ---- Robolectric test config ----
File cfgDir = new File(build, 'generated-test-resources/robolectric')
File cfg = new File(cfgDir, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def cfgProps = new Properties()
cfgProps.setProperty('android_resource_apk', apk.absolutePath)
cfgProps.setProperty('android_merged_manifest', manifest.absolutePath)
cfgProps.setProperty('android_merged_assets', assets.absolutePath)
cfgProps.setProperty('android_custom_package', appPkg)
cfg.withWriter { cfgProps.store(it, 'generated by build/aar.groovy') }
def r = new Resource(); r.directory = cfgDir.path
project.addTestResource(r)
