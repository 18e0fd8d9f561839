/*
 * Runs two word checks over the words given on the command line and opens a report of their
 * results. A single WordFactory gives every test the same words in argument order. Each test's run
 * yields one ITestResult, which is stored in a LinkedHashMap keyed by the test, so the report
 * receives the tests in the order they are declared. The dialog is built on the Swing event thread
 * only after every run has returned.
 */
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import zalvoza.client.applications.algorithmsmanager.report.core.AbstractSubjectFactory;
import zalvoza.client.applications.algorithmsmanager.report.core.AbstractTest;
import zalvoza.client.applications.algorithmsmanager.report.core.IResultMessage;
import zalvoza.client.applications.algorithmsmanager.report.core.ITest;
import zalvoza.client.applications.algorithmsmanager.report.core.ITestResult;
import zalvoza.client.applications.algorithmsmanager.report.core.ReportDialog;
import zalvoza.client.applications.algorithmsmanager.report.core.ResultMessage;
import zalvoza.client.applications.algorithmsmanager.report.core.TestStatus;

/**
 * Example: checks the words given on the command line with two tests and shows their report.
 * Run after the build with: java -cp target/classes example/ReportExample.java WORD...
 */
public class ReportExample {

    /**
     * A test over words; each subclass gives one message per word.
     */
    abstract static class WordTest extends AbstractTest<String> {
        /**
         * Kept so that getName and getDescription can return it. The same value also goes to the
         * superclass as the task title.
         */
        private final String name;

        WordTest(String name) {
            // The second argument is the task title, which the progress dialog uses as its title.
            // The third is the message shown in that dialog.
            super(null, name, "Checking the words...");
            this.name = name;
        }

        /**
         * Gives one message per word, after a short pause so the progress dialog can be seen.
         */
        @Override
        protected List<IResultMessage<String>> doTest(String word) {
            try {
                // The pause only keeps the progress dialog on screen long enough to see it. The
                // check itself does not depend on it.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // Sets the interrupt flag again so that code further up can still see it. The word
                // is checked anyway.
                Thread.currentThread().interrupt();
            }
            // List.of rejects null, so check must never return null. It yields exactly one message
            // for each word.
            return List.of(check(word));
        }

        /**
         * Must return exactly one non-null message for the given word, which may be the empty
         * string.
         */
        protected abstract IResultMessage<String> check(String word);

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getDescription() {
            return "Checks each word: " + name;
        }

        @Override
        public String getSubjectName(String word) {
            // The quotes make an empty word show as "" instead of as nothing at all.
            return "\"" + word + "\"";
        }

        @Override
        public Class<String> getSubjectClass() {
            return String.class;
        }
    }

    /**
     * Hands the command line's words to every test over strings.
     */
    static class WordFactory extends AbstractSubjectFactory {
        private final List<String> words;

        WordFactory(List<String> words) {
            this.words = words;
        }

        @Override
        public <T> Iterable<T> createSubject(ITest<T> test) {
            // Casts each word to the test's subject class, and collect forces every cast to run
            // here. A test whose subject class is not String therefore fails with
            // ClassCastException when there are any words, so this factory only suits tests over
            // strings. With no words it gives an empty list.
            return words.stream().map(test.getSubjectClass()::cast).collect(Collectors.toList());
        }
    }

    public static void main(String[] args) {
        // With no words, the program prints its usage and returns before any test or window is
        // created.
        if (args.length == 0) {
            System.out.println("Usage: java -cp target/classes example/ReportExample.java WORD...");
            System.out.println("Checks the words and shows the report; \"\" gives an empty word.");
            return;
        }
        List<WordTest> tests = List.of(new WordTest("Not empty") {
            @Override
            protected IResultMessage<String> check(String word) {
                if (word.isEmpty())
                    return new ResultMessage<>(word, TestStatus.ERROR, "the word is empty");
                return new ResultMessage<>(word, TestStatus.OK, word.length() + " characters");
            }
        }, new WordTest("Letters only") {
            @Override
            protected IResultMessage<String> check(String word) {
                // allMatch over an empty stream is true, so the empty word counts as "letters
                // only". For example, "ab1" fails on '1' and gives WARNING.
                if (word.chars().allMatch(Character::isLetter))
                    return new ResultMessage<>(word, TestStatus.OK, "letters only");
                return new ResultMessage<>(word, TestStatus.WARNING, "has characters other than letters");
            }
        });

        // Arrays.asList keeps the words in the order they were given, duplicates included.
        WordFactory factory = new WordFactory(Arrays.asList(args));
        // Insertion order decides the order in which the report gets the tests.
        Map<ITest<?>, ITestResult<?>> results = new LinkedHashMap<>();
        // The tests run one after another on this thread, and each run returns before the next one
        // starts.
        for (WordTest test : tests)
            results.put(test, test.run(factory.createSubject(test)));

        SwingUtilities.invokeLater(
                () -> new ReportDialog(results, Locale.getDefault(), null).setVisible(true));
    }

}
