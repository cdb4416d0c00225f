package jallerel.widget;

public class OptionValidator {

    // Options 1 to 3 are returned as they are, anything else becomes 0.
    public static int validate(int option) {
        switch (option) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
        }
        // Every other value falls back to 0, negatives included.
        return 0;
    }
}
